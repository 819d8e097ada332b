/*
 * Gives fragments the same conveniences as BaseActivity: a content view built once, an optional
 * top bar, a loading dialog, and receivers that forward login/logout, connectivity and order-push
 * broadcasts to overridable hooks. onAttach stores the host and application. On the first
 * onCreateView, initView is expected to set mContentView through setContentView, and then
 * initTopBar, initLayout, setListener and processLogic run. Later calls detach the cached view
 * from its old parent so it can be reused. Receivers are registered on the host activity in every
 * onCreateView and unregistered in onDestroyView, so they live only while the view exists.
 */
package com.xj.commercial.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xj.commercial.R;
import com.xj.commercial.application.MyApplication;
import com.xj.commercial.dialog.LoadingDialog;
import com.xj.commercial.widget.CustomTopBar;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements View.OnTouchListener {
    /**
     * Same action and extra names as BaseActivity, so one broadcast reaches both activities and
     * fragments.
     */
    public static String LOGIN_AND_OUT = "com.xj.app.login";//广播
    public static String LOGIN = "Login";
    public static String CANCEL_LOGIN = "cancel_login";
    public static String PUSH_CANCEL_LOGIN = "push_cancel_login";

    /**
     * Filled with the concrete subclass's simple name in onAttach.
     */
    protected String TAG;
    protected Activity mHostActivity;
    protected View mContentView;
    protected MyApplication mApp;
    LayoutInflater localInflater;
    protected BroadcastReceiver receiver;
    protected BroadcastReceiver connectReceiver;
    protected BroadcastReceiver pushReceiver;
    protected CustomTopBar mCustomTopBar;
    protected LoadingDialog mDlgWait;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreateView, so TAG, mApp and mHostActivity are ready when the
        // init hooks run.
        TAG = this.getClass().getSimpleName();
        mApp = MyApplication.getInstance();
        mHostActivity = activity;
    }


    /**
     * 当 Fragment 可见时调用的方法
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onUserVisible runs only when the hint becomes true; becoming hidden triggers nothing.
        if (isVisibleToUser) {
            onUserVisible();
        }
    }

    /**
     * UI 初始化
     *
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 当 Fragment 被用户看到时所调用的方法<br>
     */
    protected abstract void onUserVisible();

    /**
     * 业务逻辑数据初始化
     *
     * @param savedInstanceState
     */
    protected abstract void processLogic(Bundle savedInstanceState);

    /**
     * 监听所有的点击事件
     */
    protected abstract void setListener();

    private void initTopBar() {
        if (topBarId() != 0) {
            // Unlike BaseActivity, no back icon or listener is installed; the bar is only looked
            // up inside mContentView.
            mCustomTopBar = (CustomTopBar) getViewById(topBarId());
        }

    }

    /**
     * The default of 0 leaves mCustomTopBar null, so the title helpers below may be used only when
     * a subclass overrides this.
     */
    protected int topBarId() {
        return 0;
    }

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
        mCustomTopBar.setRightView(iconId, stringId);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per fragment instance. When onCreateView runs again, for example
        // after the fragment returns from the back stack, the cached view and its state are reused
        // and the init hooks are not repeated.
        if (mContentView == null) {
            initView(savedInstanceState);
            initTopBar();
            initLayout();
            setListener();
            processLogic(savedInstanceState);
        } else {
            // A view can have only one parent, so the cached view is removed from its previous
            // container before it is returned for reattachment.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        // Registration happens on every onCreateView, reuse included, and pairs with the
        // unregistering in onDestroyView.
        resigterLoginSuccess();
        netConnectBroad();
        receiverPush();
        return mContentView;
    }

    protected void setContentView(int layoutResID) {
        // Inflating with a null root means the layout's root element does not get layout params
        // from a parent container.
        mContentView = LayoutInflater.from(getActivity()).inflate(layoutResID,
                null);
    }


    protected void setContentView(int layoutResID, int style) {
        // Wraps the activity so the layout is inflated with the given style instead of the
        // activity's theme.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), style);
        mContentView = LayoutInflater.from(contextThemeWrapper).inflate(layoutResID,
                null);
    }


    protected void initLayout() {

    }


    protected <T extends View> T getViewById(int id) {
        // Searches only inside mContentView, so it works before the view is attached but needs
        // setContentView to have run first.
        return (T) mContentView.findViewById(id);
    }

    /**
     * 显示等待对话框
     *
     * @param strMsg
     * @param bShow
     */
    public void showWaitDlg(String strMsg, boolean bShow) {
        // The dialog is tied to the host activity and is only created while the fragment has one;
        // otherwise an existing dialog is hidden.
        Activity activity = getActivity();
        if (bShow && activity != null) {
            if (mDlgWait == null) {
                mDlgWait = new LoadingDialog(activity);
            }
            mDlgWait.loadStatusShow(strMsg);
        } else {
            if (mDlgWait != null) {
                mDlgWait.loadStatusHide();
            }
        }
    }

    public void showWaitDlg(int strMsg, boolean bShow) {
        String msg = null;
        if (bShow) {
            // The resource lookup only happens when showing, so 0 is acceptable when hiding.
            msg = getString(strMsg);
        }
        showWaitDlg(msg, bShow);
    }

    public void showWaitDlgDefault(boolean bShow) {
        showWaitDlg(R.string.msg_waiting, bShow);
    }


    private void resigterLoginSuccess() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LOGIN_AND_OUT);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Same rule as BaseActivity: a matching CANCEL_LOGIN or PUSH_CANCEL_LOGIN extra
                // means logout, and anything else means login success.
                if (CANCEL_LOGIN.equals(intent.getStringExtra(CANCEL_LOGIN)) || PUSH_CANCEL_LOGIN.equals(intent.getStringExtra(PUSH_CANCEL_LOGIN))) {
                    cancelLogin(context, intent);
                } else {
                    LoginSuccess(context, intent);
                }
            }
        };
        // Registered on the host activity under the same permission BaseActivity uses.
        getActivity().registerReceiver(receiver, filter, BaseActivity.BROADCAST_PERMISSION, null);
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
        getActivity().registerReceiver(connectReceiver, filter);
    }

    protected void netConnectChuange(Context context, Intent intent) {

    }


    protected void LoginSuccess(Context context, Intent intent) {


    }

    private void receiverPush() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BaseActivity.PUSH_FILTER);
        pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String content = intent.getStringExtra(BaseActivity.PUSH_ORDER_STATUS);
                if (TextUtils.isEmpty(content)) {
                    // A missing or empty payload still notifies the subclass, with status 0 and a
                    // null order number.
                    receiverOrderPush(0, null);
                    return;
                }
                try {
                    JSONObject customJson = new JSONObject(content);
                    // Example: {"content":"x","merchalistStatus":3,"orderNo":"B7"} calls
                    // receiverOrderPush(3, "B7"); without a non-null content key nothing is
                    // called, and malformed JSON is only logged.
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
        getActivity().registerReceiver(pushReceiver, filter, BaseActivity.BROADCAST_PERMISSION, null);


    }

    protected void receiverOrderPush(int status, String orderNo) {

    }


    protected void cancelLogin(Context context, Intent intent) {


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            // Unregisters from getActivity(), the same context used for registration. The fields
            // keep their old receivers until the next onCreateView replaces them.
            getActivity().unregisterReceiver(receiver);
        }
        if (connectReceiver != null) {
            getActivity().unregisterReceiver(connectReceiver);
        }
        if (pushReceiver != null) {
            getActivity().unregisterReceiver(pushReceiver);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void toActivity(Class<?> clazz) {
        // The intent is built from the host activity, so the fragment must be attached when this
        // is called.
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching this listener to the root view routes its touches to onTouch.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks every touch on the root as handled, so taps do not fall through to
        // views beneath the fragment.
        return true;
    }
}
