/*
 * Gives the app's screens a common base. onCreate inflates the layout a subclass names and binds
 * its views. It then calls the subclass hooks in a fixed order (initBundle, top bar setup,
 * initLayout, addListense), registers three broadcast receivers and pushes the activity onto
 * AppActivityManager's stack. The receivers turn login/logout, connectivity and order-push
 * broadcasts into overridable callbacks that do nothing by default. finish pops the activity from
 * that stack, and onDestroy unregisters the receivers.
 */
package com.xj.commercial.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.application.AppActivityManager;
import com.xj.commercial.application.MyApplication;
import com.xj.commercial.dialog.LoadingDialog;
import com.xj.commercial.widget.CustomTopBar;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Action shared by login and logout broadcasts; the CANCEL_LOGIN or PUSH_CANCEL_LOGIN extras
     * decide which callback runs.
     */
    public static String LOGIN_AND_OUT = "com.xj.app.login";//广播
    public static String PUSH_FILTER = "com.xj.app.push";//广播
    //应用内广播的接收权限(签名级), 其他应用发来的同名广播收不到
    public static String BROADCAST_PERMISSION = "com.xj.commercial.permission.BROADCAST";

    public static String LOGIN = "Login";
    /**
     * CANCEL_LOGIN and PUSH_CANCEL_LOGIN are both extra key and expected value: a broadcast counts
     * as a logout only when the extra stored under that name equals the name itself.
     */
    public static String CANCEL_LOGIN = "cancel_login";
    public static String PUSH_CANCEL_LOGIN = "push_cancel_login";

    /**
     * Extra key whose value is the order push as a JSON string, parsed by the receiver set up in
     * receiverPush.
     */
    public static String PUSH_ORDER_STATUS = "push_order_status";
    protected MyApplication mAppContext;
    protected LoadingDialog mDlgWait;
    protected CustomTopBar mCustomTopBar;
    /**
     * Receivers are kept in fields so onDestroy can unregister exactly the instances registered in
     * onCreate.
     */
    protected BroadcastReceiver receiver;
    private BroadcastReceiver connectReceiver;
    protected BroadcastReceiver pushReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppContext = (MyApplication) getApplication();
        // Must run before setContentView, because requesting a window feature after content is set
        // makes the platform throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A layout id of 0 skips both inflation and ButterKnife binding; the id is read twice, so
        // getLayoutId must return the same value on each call.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            ButterKnife.bind(this);
        }

        // Order matters: initBundle sees the intent first, initTopBar needs the inflated layout to
        // find the bar, and initLayout and addListense run after both, so they can use
        // mCustomTopBar.
        initBundle(getIntent(), savedInstanceState);
        initTopBar();
        initLayout();
        addListense();
        // Receivers are registered once per creation and removed in onDestroy, so they stay active
        // while the activity is paused or stopped, not only while it is resumed.
        resigterLoginSuccess();
        netConnectBroad();
        receiverPush();
        AppActivityManager.getManager().pushActivity(this);
    }

    /**
     * Layout resource to inflate, or 0 to skip inflation and binding.
     */
    protected abstract int getLayoutId();

    /**
     * Id of a CustomTopBar in the layout, or 0 when the screen has none; the setCustomTop* helpers
     * below assume a bar was found.
     */
    protected abstract int topBarId();

    protected abstract void initLayout();

    protected abstract void addListense();


    public void toActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    protected void finishAndToActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        finish();
    }

    protected void finishAndToActivity(Intent intent) {
        startActivity(intent);
        finish();
    }

    /**
     * Runs first in onCreate with the launching intent and saved state, before any view setup
     * hook; empty by default.
     */
    public void initBundle(Intent intent, Bundle savedInstanceState) {

    }


    /**
     * Called from onResume before super.onResume, so subclasses reload data every time the screen
     * comes to the foreground, the first time included.
     */
    protected void refreshData() {

    }

    /**
     * Lets a subclass veto the default back button: returning false keeps the screen open.
     */
    protected boolean onBackOnChick() {
        return true;
    }

    /**
     * Installs the back icon and a listener that finishes the activity unless onBackOnChick
     * returns false; if the id is not found, mCustomTopBar stays null.
     */
    private void initTopBar() {
        if (topBarId() != 0) {
            mCustomTopBar = (CustomTopBar) findViewById(topBarId());
            if (mCustomTopBar != null) {
                mCustomTopBar.setleftView(R.mipmap.back, 0);
                mCustomTopBar.setleftListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBackOnChick()) {
                            finish();
                        }
                    }
                });
            }

        }
    }

    /**
     * These helpers use mCustomTopBar directly, so they only work when topBarId located a bar in
     * the layout.
     */
    protected void setCustomTopTitle(int stringId) {
        mCustomTopBar.setCenterView(stringId);
    }

    protected void setCustomTopTitle(String title) {
        mCustomTopBar.setCenterView(title);
    }

    protected void setCustomTopTitle(String title, int textSize, int textColor) {
        mCustomTopBar.setCenterView(title, textSize, textColor);
    }

    protected void setOnLeftListener(View.OnClickListener listener) {
        mCustomTopBar.setleftListener(listener);
    }

    protected void setOnRightListener(View.OnClickListener listener) {
        mCustomTopBar.setRightListense(listener);
    }

    protected void setCustomTopLeftTitle(int iconId, int stringId) {
        mCustomTopBar.setleftView(iconId, stringId);
    }

    protected void setCustomTopLeftTitle(int iconId, int stringId, int textSize, int textColor) {
        mCustomTopBar.setleftView(iconId, stringId, textSize, textColor);
    }


    protected void setCustomTopRightTitle(int iconId, int stringId) {
        mCustomTopBar.setRightView(iconId, stringId);
    }

    @Override
    protected void onResume() {
        refreshData();
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Popping after super.finish keeps AppActivityManager's stack matching the activities that
        // were finished.
        AppActivityManager.getManager().popActivity(this);
    }
    /**
     * 显示等待对话框
     *
     * @param strMsg
     * @param bShow
     */
    public void showWaitDlg(int strMsg, boolean bShow) {
        // The string resource is resolved only when showing, so strMsg may be 0 when hiding.
        String msg = null;
        if (bShow) {
            msg = getString(strMsg);
        }
        showWaitDlg(msg, bShow);
    }

    /**
     * 显示等待对话框
     *
     * @param strMsg
     * @param bShow
     */
    public void showWaitDlg(String strMsg, boolean bShow) {
        // A finishing activity never gets a dialog; in that case, or when bShow is false, an
        // existing dialog is hidden. The dialog is created once and reused afterwards.
        if (bShow && !isFinishing()) {
            if (mDlgWait == null) {
                mDlgWait = new LoadingDialog(this);
            }
            mDlgWait.loadStatusShow(strMsg);
        } else {
            if (mDlgWait != null) {
                mDlgWait.loadStatusHide();
            }
        }
    }

    /**
     * Uses loadStatusHideForce, whereas the hide path of showWaitDlg calls loadStatusHide.
     */
    public void closeWaitDlg() {
        if (mDlgWait != null) {
            mDlgWait.loadStatusHideForce();
        }
    }

    /**
     * 显示默认等待对话框
     *
     * @param bShow
     */
    public void showWaitDlgDefault(boolean bShow) {
        showWaitDlg(R.string.msg_waiting, bShow);
    }

    /**
     * Unchecked cast: the caller's target type decides T, so a wrong type fails with
     * ClassCastException at the caller's assignment.
     */
    protected <T extends View> T getViewById(int id) {
        return (T) findViewById(id);
    }


    private void receiverPush() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PUSH_FILTER);
         pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String content = intent.getStringExtra(PUSH_ORDER_STATUS);
                // A missing or empty payload still notifies subclasses, with status 0 and a null
                // order number.
                if (TextUtils.isEmpty(content)) {
                    receiverOrderPush(0, null);
                    return;
                }
                try {
                    JSONObject customJson = new JSONObject(content);
                    // Fields are read only when the payload has a non-null content key. Example:
                    // {"content":"x","merchalistStatus":2,"orderNo":"A1"} calls
                    // receiverOrderPush(2, "A1"), while {"merchalistStatus":2} calls nothing. A
                    // missing key or malformed JSON throws JSONException, which is logged and the
                    // push is dropped.
                    if (!customJson.isNull("content")) {
                        int status = customJson.getInt("merchalistStatus");
                        String orderNo = customJson.getString("orderNo");
                        receiverOrderPush(status, orderNo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Registered with BROADCAST_PERMISSION, so only senders holding that permission reach this
        // receiver.
        registerReceiver(pushReceiver, filter, BROADCAST_PERMISSION, null);

    }

    protected void receiverOrderPush(int status, String orderNo) {

    }

    private void resigterLoginSuccess() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGIN_AND_OUT);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("BaseActivity", "push LOGIN_AND_OUT :" + intent);
                // Logout wins when either extra matches; any other broadcast on this action, even
                // one with no extras, is treated as a login success.
                if (CANCEL_LOGIN.equals(intent.getStringExtra(CANCEL_LOGIN)) || PUSH_CANCEL_LOGIN.equals(intent.getStringExtra(PUSH_CANCEL_LOGIN))) {
                    cancelLogin(context, intent);
                } else {
                    LoginSuccess(context, intent);
                }
            }
        };
        registerReceiver(receiver, filter, BROADCAST_PERMISSION, null);
    }

    protected void LoginSuccess(Context context, Intent intent) {

    }

    private void netConnectBroad() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                netConnectChuange(context, intent);
            }
        };
        // Connectivity changes come from the system, so no sender permission is required here.
        registerReceiver(connectReceiver, filter);
    }

    protected void netConnectChuange(Context context, Intent intent) {


    }


    protected void cancelLogin(Context context, Intent intent) {


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding runs even when getLayoutId was 0; each non-null receiver is unregistered once,
        // matching its single registration in onCreate.
        ButterKnife.unbind(this);
        if(receiver!=null) {
            unregisterReceiver(receiver);
        }
        if (connectReceiver!=null){
            unregisterReceiver(connectReceiver);
        }
        if (pushReceiver!=null){
            unregisterReceiver(pushReceiver);
        }
    }

}
