/*
 * Shows one purchase request and lets the merchant send a bid with a price and a
 * self-introduction. show puts a PostRequestUser into the launch Intent and initLayout reads it
 * back into user. addListense fills the left-hand "custom" views from the first merchant entry and
 * the "my" views from user itself. onClick checks both inputs, sends the bid, and on success opens
 * a prompt that finishes the activity when confirmed.
 */
package com.xj.commercial.view.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xj.commercial.R;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.module.jinbiaobean.PostRequestUser;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.XjStringUtils;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

/**
 * 采购详情界面
 */
public class RequestDetailActivity extends BaseActivity {

    /**
     * Extra key shared by show and initLayout, so both sides of the Intent stay in step.
     */
    private static final String KEY_USER = "KEY_USER";
    @Bind(R.id.tv_custom_avatar)
    ImageView tvCustomAvatar;
    @Bind(R.id.tv_custom_name)
    TextView tvCustomName;
    @Bind(R.id.tv_service_name)
    TextView tvServiceName;
    @Bind(R.id.tv_service_sub)
    TextView tvServiceSub;
    @Bind(R.id.tv_custom_price)
    TextView tvCustomPrice;
    /**
     * Despite the tv prefix this is an EditText, and its trimmed text is the bid price that
     * onClick sends.
     */
    @Bind(R.id.tv_my_price)
    EditText tvMyPrice;
    @Bind(R.id.tv_custom_exp)
    TextView tvCustomExp;
    @Bind(R.id.tv_my_exp)
    TextView tvMyExp;
    @Bind(R.id.tv_custom_manyi_score)
    TextView tvCustomManyiScore;
    @Bind(R.id.tv_my_manyi_score)
    TextView tvMyManyiScore;
    @Bind(R.id.tv_custom_order_num)
    TextView tvCustomOrderNum;
    @Bind(R.id.tv_my_order_num)
    TextView tvMyOrderNum;
    @Bind(R.id.et_my_intro)
    EditText etMyIntro;
    @Bind(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * Set only in initLayout. It is null if the activity was started without the extra, and
     * addListense and onClick then throw a NullPointerException.
     */
    private PostRequestUser user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_request_detail;
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar;
    }

    @Override
    protected void initLayout() {
        Intent intent = getIntent();
        // getSerializableExtra returns null when the key is absent, and casting null succeeds, so
        // no error shows up here.
        user = (PostRequestUser) intent.getSerializableExtra(KEY_USER);
    }

    @Override
    protected void addListense() {
        // Only the first merchant entry is displayed, so getMerchantList() must be non-empty.
        ImageLoader.getInstance()
                .displayImage(SPUtils.getUrlIfEmpty(user.getMerchantList().get(0).getHeadImage()), tvCustomAvatar, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());
        PostRequestUser.MerchantListBean listBean = user.getMerchantList().get(0);
        tvCustomName.setText(XjStringUtils.coveryName(listBean.getNickname()));
        tvServiceSub.setText(user.getServerSubNameStr());
        tvServiceName.setText(listBean.getServerName());
        // Concatenating with "" turns the value into a String, so an int is shown as text instead
        // of going to the setText(int) overload, which treats it as a resource id.
        tvCustomPrice.setText(listBean.getPrices() + "");
        tvCustomExp.setText(listBean.getWorkingFile() + "");
        tvCustomManyiScore.setText(listBean.getDegree() + "");
        tvCustomOrderNum.setText(listBean.getSalesCount() + "");
        // From here on the "my" views come from user, not from the merchant entry.
        tvMyExp.setText(user.getBussinessYear() + "");
        tvMyManyiScore.setText(user.getScore() + "");
        tvMyOrderNum.setText(user.getOrderQty() + "");
    }

    @OnClick(R.id.tv_submit)
    public void onClick() {
        // Because of trim, whitespace-only input counts as empty. No numeric check is made, so any
        // non-empty text is sent as the price.
        String price = tvMyPrice.getText().toString().trim();
        if (TextUtils.isEmpty(price)) {
            ViewUtil.showToast("请输入你的报价");
            tvMyPrice.requestFocus();
            return;
        }
        String intro = etMyIntro.getText().toString().trim();
        // The price is checked before the intro and each check returns early, so one tap reports
        // only the first empty field and moves focus to it.
        if (TextUtils.isEmpty(intro)) {
            ViewUtil.showToast("请向买家介绍一下自己吧");
            etMyIntro.requestFocus();
            return;
        }
        String wantId = user.getWantId();
        // The login flag and user code come from SPUtils and are sent along with the request's
        // wantId and the two inputs.
        HttpRequestTool.getIntance().bid(SPUtils.isLogin(this), SPUtils.getUsercode(this),
                wantId, price, intro, new HttpRequestTool.HttpRequestCallBack<Boolean>() {

                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        showMessage();
                        // Tells RequestMainFragment that a bid changed, so its list can react even
                        // though this screen stays open until the dialog is confirmed.
                        RequestMainFragment.sendBIDChange(RequestDetailActivity.this);
                    }

                    @Override
                    public void onFail(String msg) {
                        // The inputs are left as typed, so the user can tap submit again.
                        ViewUtil.showToast(msg);
                    }
                });
    }

    private void showMessage() {
        // Confirming the dialog calls finish, so the screen closes only after the user
        // acknowledges the success message.
        ViewUtil.CreatePromptDialog(this, "竞标成功",
                "恭喜您已经成功入围，请主动发站内信联系客户，争取拿下订单", false, new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        finish();
                    }
                }, null);


    }

    /**
     * Entry point: the caller must pass a user whose merchant list is non-empty, because
     * addListense reads the first entry.
     */
    public static void show(Context ct, PostRequestUser user) {
        Intent intent = new Intent(ct, RequestDetailActivity.class);
        intent.putExtra(KEY_USER, user);
        ct.startActivity(intent);
    }

}
