/*
 * Shows the merchant's name, phone and avatar. They come first from stored preferences and then
 * from merchant info loaded through CacheDataManager. The info is loaded again with the cache flag
 * set whenever a user-change broadcast arrives or an avatar update succeeds. Tapping the avatar
 * opens ImagePickManager's dialog. The picked bitmap comes back through onPick, is uploaded as a
 * string, and the returned URL is sent in a profile update. onActivityResult must forward to
 * imagePickManager for a pick to reach onPick. The receiver is registered in initLayout and
 * unregistered in onDestroy.
 */
package com.xj.commercial.view.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xj.commercial.R;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.manager.ImagePickManager;
import com.xj.commercial.module.bean.MerchantInfo;
import com.xj.commercial.module.bean.UploadImageResult;
import com.xj.commercial.utils.FileUtil;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.TextUtil;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.user.UserInfoAddActivity;

/***
 *  @describe 用户信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, ImagePickManager.OnBitmapPickListener {

    @Bind(R.id.tv_user_phone)
    TextView tvUserPhone;
    @Bind(R.id.img_avatar)
    ImageView imgAvatar;
    @Bind(R.id.tv_merchant_name)
    TextView tvMerchantName;
    @Bind(R.id.rlt_modify_pwd)
    View rltModifyPwd;
    @Bind(R.id.rlt_merchant_name)
    View rltMerchantName;
    @Bind(R.id.rlt_modify_info)
    View rlt_modify_info;

    /**
     * Stored merchant name used to prefill the screen before the server info arrives; fillData
     * later overwrites the text.
     */
    private String name;

    private ImagePickManager imagePickManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar_user_info;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
        // Prefilled from preferences, with "" as the default, so the screen has values before the
        // asynchronous load.
        name = SPUtils.getStringPreference(this, SPUtils.KEY_MERCHANT_NAME, "");
        tvUserPhone.setText(SPUtils.getStringPreference(this, SPUtils.KEY_USER_PHONE, ""));
        tvMerchantName.setText(name);
        imagePickManager = new ImagePickManager(this);
        imagePickManager.setNeedWidth(100);
        // Makes this activity receive picked bitmaps through onPick.
        imagePickManager.setOnBitmapPickListener(this);
        registerInfoChangeListener();
        // false lets the first load use cached info; later reloads pass true.
        getUserInfo(false);
    }

    private void registerInfoChangeListener() {
        IntentFilter intentFilter = new IntentFilter(MoreFragment.ACTION_USER_CHANGE);
        // Passing BROADCAST_PERMISSION means only senders holding that permission can deliver
        // ACTION_USER_CHANGE here.
        registerReceiver(receiver, intentFilter, BROADCAST_PERMISSION, null);
    }

    /**
     * Created in a field initializer, so it already exists when initLayout registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each user-change broadcast triggers a reload with the cache flag set.
            getUserInfo(true);
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering in onDestroy matches the registration in initLayout, so the activity stops
        // receiving broadcasts when it is destroyed.
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    protected void addListense() {
        rltModifyPwd.setOnClickListener(this);
        rltMerchantName.setOnClickListener(this);
        rlt_modify_info.setOnClickListener(this);
        imgAvatar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlt_modify_info:
                // false is passed as the second argument of UserInfoAddActivity.show.
                UserInfoAddActivity.show(this, false);
                break;

            case R.id.rlt_modify_pwd:
                toActivity(ModifyPassWordActivity.class);
                break;

            case R.id.img_avatar:
                imagePickManager.showImageDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to ImagePickManager, which picks out its own requests and reports the
        // bitmap through onPick.
        imagePickManager.onActivityResult(requestCode, resultCode, data);
    }

    private void performUpdate(String url) {
        // The wait dialog opened here is closed in both callbacks.
        showWaitDlg("修改中", true);
        // Sends the URL returned by the image upload as the update value, along with the login
        // flag and user code.
        HttpRequestTool.getIntance().updateUserInfo(SPUtils.isLogin(this), SPUtils.getUsercode(this), url, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                showWaitDlg("修改中", false);
                ViewUtil.showToast("修改成功");
                // Reloads with the cache flag set so the new avatar URL is shown.
                getUserInfo(true);
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("修改中", false);
                // On failure the screen keeps the old avatar and no reload happens.
                ViewUtil.showToastFailRetry("修改");
            }
        });
    }

    private void getUserInfo(boolean isEmptyCache) {
        CacheDataManager.getInstance().getUserinfo(this, isEmptyCache, new CacheDataManager.OnResultListener<MerchantInfo>() {
            @Override
            public void onResult(int errorCode, MerchantInfo result) {
                if (errorCode == CacheDataManager.OnResultListener.STATUS_OK) {
                    fillData(result);
                } else {
                    ViewUtil.showToast("获取个人详情失败");
                }
            }
        });
    }

    private String getUserAvatarUrl(String url) {
        return TextUtil.isEmpty(url) ? "http://" : url;
    }

    private void fillData(MerchantInfo info) {
        // A null result leaves the values prefilled from preferences in place.
        if (info != null) {
            tvMerchantName.setText(info.merchantName);
            tvUserPhone.setText(info.mobileNumber);
            // Loads the avatar with the circular default display options from SPUtils.
            ImageLoader.getInstance().displayImage(getUserAvatarUrl(info.logo), imgAvatar, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());
        }
    }

    private void updateImg(final Bitmap image) {
        showWaitDlg("正在上传图片", true);
        // FileUtil turns the bitmap into a string, which is uploaded under the fixed file name
        // avatar.jpg.
        String bitmapString = FileUtil.bitmaptoString(image);
        HttpRequestTool.getIntance().updateImage(SPUtils.isLogin(this), "avatar.jpg", bitmapString, new HttpRequestTool.HttpRequestCallBack<UploadImageResult>() {
            @Override
            public void onSuccess(BaseResponse<UploadImageResult> response) {
                // Closes this dialog before performUpdate opens its own "修改中" dialog.
                showWaitDlg("", false);
                ViewUtil.showToast("图片上传成功");
                String url = response.getAttributes().getUrl();
                // Upload and profile update are chained, so the profile changes only after the
                // image upload succeeds.
                performUpdate(url);
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToast("图片上传失败：" + msg);
            }
        });
    }

    @Override
    public void onPick(Bitmap bitmap) {
        // Entry point from ImagePickManager once the user has picked an image.
        updateImg(bitmap);
    }


}
