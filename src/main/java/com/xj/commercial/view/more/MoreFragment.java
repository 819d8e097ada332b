/*
 * Runs the "more" tab for a logged-in merchant. It first fills name and phone from preferences,
 * then replaces them with merchant info from CacheDataManager, and routes each click to another
 * screen, a share, an update check or logout. An ACTION_USER_CHANGE broadcast, registered when
 * listeners are set and removed in onDestroy, makes it fetch the info again with reget true.
 * Logout goes through the app's HTTP wrapper with a LoginOutTaskMark, after which receiveResult
 * clears local state and opens the login screen.
 */
package com.xj.commercial.view.more;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xj.commercial.R;
import com.xj.commercial.application.MyApplication;
import com.xj.commercial.core.IResultCallback;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.manager.IMManager;
import com.xj.commercial.manager.MsgNotifyManager;
import com.xj.commercial.manager.ShareManager;
import com.xj.commercial.manager.UpdateManager;
import com.xj.commercial.module.bean.MerchantInfo;
import com.xj.commercial.task.mark.ATaskMark;
import com.xj.commercial.task.mark.LoginOutTaskMark;
import com.xj.commercial.utils.Consts;
import com.xj.commercial.utils.DeviceUtil;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.HttpConfig;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.BaseFragment;
import com.xj.commercial.view.ItemActivity;
import com.xj.commercial.view.enterprise.EnterpriseEnterActivity;
import com.xj.commercial.view.login.LoginActivity;

public class MoreFragment extends BaseFragment implements View.OnClickListener, IResultCallback {

    //用户头像
    private ImageView imgAvatar;
    //用户名
    private TextView tvUserName;
    //用户手机号
    private TextView tvUserPhone;
    //我的现金
    private TextView tvMyCash;
    //我的积分
    private TextView tvMyIntegration;
    //服务管理
    private TextView tvServiceManage;
    //刷新排名
    private TextView tvRefreshRank;
    //分享
    private TextView tvShare;
    // 检查版本更新
    private TextView tvCheckUpdate;
    //关于我们
    private TextView tvAboutUs;

    // 用户信息变更的广播
    public static final String ACTION_USER_CHANGE = "ACTION_USER_CHANGE";
    // 点击个人信息
    private View rltUserInfo;
    /**
     * Badge that MsgNotifyManager shows for NOTIFY_TYPE_MORE notifications.
     */
    private View view_have_new_version;
    /**
     * Entry to the enterprise entry info; its click first checks the merchant's status.
     */
    private View tv_my_epenter_info;
    /**
     * Opens the report page of ItemActivity.
     */
    private View tv_my_report;
    /**
     * Refetches merchant info with reget true on every ACTION_USER_CHANGE broadcast, so the header
     * follows changes announced through sendInfoChangeBroadcast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            getUserinfo(true);
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_more);

        imgAvatar = getViewById(R.id.im_user_avatar);
        tvUserName = getViewById(R.id.tv_user_name);
        tv_my_report = getViewById(R.id.tv_my_report);
        // Preference values are shown at once so the header is not blank while getUserinfo runs;
        // an absent key gives an empty string.
        tvUserName.setText(SPUtils.getStringPreference(getContext(), SPUtils.KEY_MERCHANT_NAME, ""));
        tvUserPhone = getViewById(R.id.tv_user_phone);
        tvUserPhone.setText(SPUtils.getStringPreference(getContext(), SPUtils.KEY_USER_PHONE, ""));
        tvMyCash = getViewById(R.id.tv_my_cash);
        tvMyIntegration = getViewById(R.id.tv_my_integration);
        tvServiceManage = getViewById(R.id.tv_service_manage);
        tvRefreshRank = getViewById(R.id.tv_refresh_rank);
        tv_my_epenter_info = getViewById(R.id.tv_my_epenter_info);
        tvShare = getViewById(R.id.tv_share_for_integration);
        tvCheckUpdate = getViewById(R.id.tv_update_version);
        tvAboutUs = getViewById(R.id.tv_about_us);
        tv_version_name = getViewById(R.id.tv_version_name);
        rltUserInfo = getViewById(R.id.rlt_user_info);
        view_have_new_version = getViewById(R.id.view_have_new_version);

        // Shows the installed version name with a leading "v".
        tv_version_name.setText("v" + DeviceUtil.getAppVersionName(getActivity()));

        //注册消息通知，有更新时显示提示
        MsgNotifyManager.getInstance().regNotifyView(MsgNotifyManager.NOTIFY_TYPE_MORE, view_have_new_version);

    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // Every view used here is assigned in initView, so this must run after it.
        imgAvatar.setOnClickListener(this);
        tvMyCash.setOnClickListener(this);
        tvMyIntegration.setOnClickListener(this);
        tvServiceManage.setOnClickListener(this);
        tvRefreshRank.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvCheckUpdate.setOnClickListener(this);
        rltUserInfo.setOnClickListener(this);
        tv_my_epenter_info.setOnClickListener(this);
        tv_my_report.setOnClickListener(this);
        getViewById(R.id.btn_logout).setOnClickListener(this);
        // Registering here pairs with the unregister in onDestroy, and the first fetch follows
        // with reget false.
        registerInfoChangeListener();
        getUserinfo(false);
    }

    /**
     * Assigned in initView; as a field, its position after setListener has no effect on its use.
     */
    private TextView tv_version_name;

    /**
     * 注册信息变动的广播接收器
     */
    private void registerInfoChangeListener() {
        // Only broadcasts from senders holding BaseActivity.BROADCAST_PERMISSION are delivered to
        // the receiver.
        IntentFilter intFilter = new IntentFilter(ACTION_USER_CHANGE);
        getActivity().registerReceiver(receiver, intFilter, BaseActivity.BROADCAST_PERMISSION, null);
    }

    /**
     * 发送信息修改广播
     *
     */
    public static void sendInfoChangeBroadcast(Context context) {
        // The intent carries no extras, since the receiver ignores its content and only refetches.
        Intent intent = new Intent(ACTION_USER_CHANGE);
        context.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // Unregisters through the host activity, the same one the receiver was registered
            // with.
            getActivity().unregisterReceiver(receiver);
        }
    }

    /**
     * reget is passed through unchanged. Any result other than STATUS_OK leaves the header as it
     * is, so the preference values stay.
     */
    private void getUserinfo(boolean reget) {
        CacheDataManager.getInstance().getUserinfo(getActivity(), reget, new CacheDataManager.OnResultListener<MerchantInfo>() {
            @Override
            public void onResult(int error, MerchantInfo result) {

                if (error == CacheDataManager.OnResultListener.STATUS_OK) {
                    fillData(result);
                }

            }
        });
    }

    private void fillData(MerchantInfo data) {
        // A null result changes nothing on screen.
        if (data != null) {
            tvUserName.setText(data.merchantName);
            tvUserPhone.setText(data.mobileNumber);
            ImageLoader.getInstance().displayImage(TextUtils.isEmpty(data.logo) ? "http://" : data.logo, imgAvatar, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());
        }
    }


    @Override
    public void onClick(View v) {
        // The header row and the avatar open the same UserInfoActivity; the update entry runs
        // getVersion and then reaches default's break.
        switch (v.getId()) {
            case R.id.tv_about_us:
                toActivity(AboutUsActivity.class);
                break;
            case R.id.tv_my_integration:
                toActivity(UserIntegrationActivity.class);
                break;
            case R.id.btn_logout:
                // Logout starts only after the user confirms. The wait dialog opens before the
                // request and is closed in receiveResult.
                ViewUtil.CreatePromptDialog(getActivity(), "注销", "确认退出当前账户?", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        showWaitDlg("正在注销", true);
                        // The request carries the usercode from preferences and a new
                        // LoginOutTaskMark, and MoreFragment.this receives the result.
                        MyApplication.getInstance().getHttpWraper().logout(SPUtils.getUsercode(mHostActivity),
                                MyApplication.getInstance().getTaskMarkPool().createLoginOutTaskMark(), MoreFragment.this);
                    }
                });
                break;
            case R.id.rlt_user_info:
            case R.id.im_user_avatar:
                toActivity(UserInfoActivity.class);
                break;
            case R.id.tv_my_cash:
                toActivity(UserCashActivity.class);
                break;
            case R.id.tv_my_report:
                // ItemActivity.show with PAGE_REPORT selects the report page.
                ItemActivity.show(getActivity(), ItemActivity.PAGE_REPORT);
                break;
            case R.id.tv_my_epenter_info:
                checkEPEnterstatus();
                break;
            case R.id.tv_service_manage:
                toActivity(ServiceManageActivity.class);
                break;
            case R.id.tv_refresh_rank:
                toActivity(RefreshRankActivity.class);
                break;
            case R.id.tv_share_for_integration:
                // Shares the service URL along with the share texts; onCancel shows nothing.
                ShareManager.getInstance().shareLinkToWechat(getActivity(), getString(R.string.share_text), getString(R.string.share_clip_text),
                        HttpConfig.getServiceUrl(), new ShareManager.OnShareResultCallback() {
                            @Override
                            public void onSuccess() {
                                ViewUtil.showToast("分享成功");
                            }

                            @Override
                            public void onError(String errorMsg) {
                                ViewUtil.showToast(errorMsg);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                break;
            case R.id.tv_update_version:
                getVersion();
            default:
                break;
        }
    }


    private void checkEPEnterstatus() {
        // Uses reget true, like the broadcast path, rather than the false used on setup.
        CacheDataManager.getInstance().getUserinfo(getActivity(), true, new CacheDataManager.OnResultListener<MerchantInfo>() {
            @Override
            public void onResult(int error, MerchantInfo result) {
                if (error == CacheDataManager.OnResultListener.STATUS_OK) {
                    // There are three outcomes on success. If entered, it opens
                    // EPEnterInfoActivity. If not entered but isApporving, it shows a wait
                    // message. Otherwise it asks the user to submit via submitEPEnter. A failed
                    // fetch shows an error toast instead.
                    if (!result.isEPEnter()) {
                        if (result.isApporving()) {
                            ViewUtil.showToast("你的资料正在认证中，请耐心等待");
                        } else {
                            submitEPEnter();
                        }
                    } else {
                        EPEnterInfoActivity.show(getActivity());
                    }
                } else {
                    ViewUtil.showToast("个人信息获取失败");
                }
            }
        });
    }

    private void submitEPEnter() {
        ViewUtil.CreatePromptDialog(getActivity(), "审核", "你还没有提交认证资料,是否提交？", new ShowMsgDialog.OnEnsureListener() {
            @Override
            public void onEnsure() {
                // Opens the submission screen only after the user confirms the prompt.
                EnterpriseEnterActivity.show(getActivity());
            }
        });
    }

    /**
     * 获取版本
     *
     */
    private void getVersion() {
        // UpdateManager is initialised with the host activity before each version query.
        UpdateManager.getInstance().init(getActivity()).getAppVersion();
    }


    @Override
    public void receiveResult(ATaskMark taskMark, final Exception e, final Object result) {
        // The wait dialog closes for any task result, before the task mark is checked.
        showWaitDlg("", false);
        // Local logout runs whatever e and result hold. The login flag, IM session, notifications
        // and cache are cleared, then LoginActivity starts with LOGIN_FROM true and the host
        // activity finishes.
        if (taskMark instanceof LoginOutTaskMark) {
            SPUtils.remove(mHostActivity, SPUtils.KEY_LOGIN);

            IMManager.getInstance().logoutIm(); //退出聊天推送

            MsgNotifyManager.getInstance().clearAllNotify();
            CacheDataManager.getInstance().clearCache();
            Intent login = new Intent(mHostActivity, LoginActivity.class);
            login.putExtra(Consts.LOGIN_FROM, true);
            mHostActivity.startActivity(login);
            mHostActivity.finish();
        }

    }
}
