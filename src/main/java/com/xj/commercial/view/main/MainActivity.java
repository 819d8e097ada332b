/*
 * Runs the main screen: a sliding pane with a menu fragment on the left and a content area where
 * three tab fragments are created on first use and switched with radio buttons. initLayout binds
 * the views, starts location updates, opens the request tab, starts unread-order and IM checks,
 * and registers a receiver for user-change broadcasts. addListense wires the tabs, the order
 * notification view, the update check and IM listening. A static field exposes the live instance
 * between onCreate and onDestroy. logOut clears IM, the cache, notifications and the stored login
 * flag, then restarts at LoginActivity in a fresh task.
 */
package com.xj.commercial.view.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.xj.commercial.R;
import com.xj.commercial.application.AppActivityManager;
import com.xj.commercial.broadcast.IMChatDemoStartService;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.manager.IMManager;
import com.xj.commercial.manager.LocationManager;
import com.xj.commercial.manager.MsgNotifyManager;
import com.xj.commercial.manager.UnreadOrderStatusManager;
import com.xj.commercial.manager.UpdateManager;
import com.xj.commercial.module.bean.MerchantInfo;
import com.xj.commercial.utils.Consts;
import com.xj.commercial.utils.FragmentUtils;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.login.LoginActivity;
import com.xj.commercial.view.more.MoreFragment;
import com.xj.commercial.view.order.OrderFragment;
import com.xj.commercial.view.request.RequestMainFragment;
import com.xj.commercial.view.service.ServiceFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, LocationManager.OnLocationListener, ConversationListFragment.UpdateUnreadCallback{
    @Bind(R.id.main_service)
    RadioButton serviceBtn;
    @Bind(R.id.main_order)
    RadioButton orderBtn;
    @Bind(R.id.main_find)
    RadioButton findBtn;
    @Bind(R.id.slide_parent)
    SlidingPaneLayout slide_parent;
    private ServiceFragment serviceFragment;
    private OrderFragment orderFragment;
    private RequestMainFragment requestMainFragment;
    /**
     * Tab fragments in the order they were created; showFragment walks this list, so a fragment
     * missing from it would never be hidden.
     */
    private List<Fragment> allFragment = new ArrayList<Fragment>();

    private Handler mHander;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while no MainActivity
     * is alive.
     */
    private static MainActivity mInstance;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For any broadcast that matches the filter, this requests user info from
            // CacheDataManager with true as the flag; the result listener ignores the outcome.
            CacheDataManager.getInstance().getUserinfo(MainActivity.this, true, new CacheDataManager.OnResultListener<MerchantInfo>() {
                @Override
                public void onResult(int status, MerchantInfo result) {

                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mInstance = this;
    }

    public static MainActivity getInstance() {
        return mInstance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected void initLayout() {
        mHander =new Handler(this.getMainLooper());
        // The bound fields are null until this call, so it has to precede the slide_parent use
        // below and the listener setup in addListense.
        ButterKnife.bind(this);

        // The listener is added before location starts so the first result can reach onLocation;
        // onDestroy undoes both calls.
        LocationManager.getInstance().addOnLocationListener(this);
        LocationManager.getInstance().startLocation();

        slide_parent.setSliderFadeColor(getResources().getColor(R.color.black_60tran));
        // The left pane gets a MoreFragment tagged "UserCenterFragment:1".
        FragmentUtils.addFragment(getSupportFragmentManager(),new MoreFragment(),R.id.layout_left_content,getTag("UserCenterFragment",1),false,null);

        // The request tab opens first. If this runs before addListense attaches the tab listeners,
        // checking findBtn does not trigger onCheckedChanged.
        addRequestMainFragment();
        UnreadOrderStatusManager.getInstance().startCheckAllOrder(this);

        IMManager.getInstance().checkImStatus();
        registerInfoChangeListener();
    }
    private void registerInfoChangeListener(){
        IntentFilter filter = new IntentFilter(MoreFragment.ACTION_USER_CHANGE);
        // Passing BROADCAST_PERMISSION limits delivery to senders that hold it; onDestroy
        // unregisters the receiver.
        registerReceiver(receiver,filter,BROADCAST_PERMISSION,null);
    }
    @Override
    protected void addListense() {
        serviceBtn.setOnCheckedChangeListener(this);
        orderBtn.setOnCheckedChangeListener(this);
        findBtn.setOnCheckedChangeListener(this);

        MsgNotifyManager.getInstance().regNotifyView(MsgNotifyManager.NOTIFY_TYPE_ORDER,findViewById(R.id.view_have_new_msg_order));

        UpdateManager.getInstance().init(this).getAppVersion();

        IMManager.getInstance().readyListenMsg();
        IMManager.getInstance().setOnRefreshListener(new IMManager.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        // The IM start service is launched only when a login status is stored.
        if (SPUtils.isLoginStatus(this)){
            Intent serviceIntent = new Intent(this,IMChatDemoStartService.class);
            startService(serviceIntent);
        }
    }

    public void addServiceFragment() {
        // When this is called directly with serviceBtn unchecked, setChecked(true) fires
        // onCheckedChanged, which re-enters this method and creates the fragment; the outer call
        // then finds serviceFragment set and only shows it.
        setViewBg(serviceBtn);
        if (serviceFragment == null) {
            serviceFragment = new ServiceFragment();
            // The first call adds the fragment to the content container under the tag
            // "<toString>:2" and records it in allFragment; later calls only show it again.
            FragmentUtils.addFragment(getSupportFragmentManager(), serviceFragment, R.id.main_fragment_contain, getTag(serviceFragment.toString(), 2), false, null);
            allFragment.add(serviceFragment);
            showFragment(serviceFragment);
        } else {
            showFragment(serviceFragment);
        }
    }

    private void addRequestMainFragment(){
        setViewBg(findBtn);
        if (requestMainFragment == null) {
            requestMainFragment = new RequestMainFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), requestMainFragment, R.id.main_fragment_contain, getTag(requestMainFragment.toString(), 2), false, null);
            allFragment.add(requestMainFragment);
            showFragment(requestMainFragment);
        } else {
            showFragment(requestMainFragment);
        }
    }

    private void addOrderFragment() {
        setViewBg(orderBtn);
        if (orderFragment == null) {
            orderFragment = new OrderFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), orderFragment, R.id.main_fragment_contain, getTag(orderFragment.toString(), 2), false, null);
            allFragment.add(orderFragment);
            showFragment(orderFragment);
        } else {
            showFragment(orderFragment);
        }
    }
    private void showFragment(Fragment fragment) {
        for (Fragment fra : allFragment) {
            // Matches by tag, not by identity: the fragment with the argument's tag is shown and
            // every other one is hidden.
            if (fra.getTag().equals(fragment.getTag())) {
                FragmentUtils.showFragment(getSupportFragmentManager(), fra, null);
            } else {
                FragmentUtils.hideFragment(getSupportFragmentManager(), fra, null);
            }
        }
    }

    /**
     * Joins the name and the number with a colon; for example, getTag("UserCenterFragment", 1)
     * returns "UserCenterFragment:1". Tab fragments use 2.
     */
    private String getTag(String fragmentName, int viewId) {
        return fragmentName + ":" + viewId;
    }

    public void setViewBg(RadioButton button) {

        // Clears all three tabs before checking the chosen one, so only that one remains checked;
        // focus is then turned off on the chosen button.
        findBtn.setChecked(false);
        serviceBtn.setChecked(false);
        orderBtn.setChecked(false);
        button.setChecked(true);
        button.setFocusable(false);
        button.setFocusableInTouchMode(false);
    }
    public void openMenu(){
        slide_parent.openPane();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops getInstance from returning this destroyed activity.
        mInstance = null;
        ButterKnife.unbind(this);
        LocationManager.getInstance().removeOnLocationListener(this);
        LocationManager.getInstance().stopLocation();
        IMManager.getInstance().destory();
        // Requires the receiver to have been registered in initLayout, because unregisterReceiver
        // throws for a receiver that is not registered.
        if(receiver!=null) {
            unregisterReceiver(receiver);
        }
    }
    @Override
    protected void cancelLogin(Context context, Intent intent) {
        // Any login cancellation reported by the base class goes through the full logOut.
        logOut();
    }
    /**
     * Static, so it needs no activity: it logs out of IM, clears cached data and asks the activity
     * manager to exit the main activity.
     */
    public static void clearBack() {
        IMManager.getInstance().logoutIm();
        CacheDataManager.getInstance().clearCache();
        AppActivityManager.getManager().exitMainActivity();
    }
    public void logOut() {
        Log.d("MainActivity", "logOut");
        clearBack();
        MsgNotifyManager.getInstance().clearAllNotify();
        SPUtils.remove(this, SPUtils.KEY_LOGIN);
        Intent endIntent = new Intent(this, LoginActivity.class);
        endIntent.putExtra(Consts.LOGIN_FROM, true);
        // NEW_TASK combined with CLEAR_TASK removes every activity of the task, so Back cannot
        // return here; LOGIN_FROM set to true tells the login screen how it was reached.
        endIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(endIntent);
        finish();
    }

    @Override
    public void onLocation(BDLocation myLatLngLoc) {


    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked tab acts; the unchecked event that the previous tab receives is
        // ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.main_find:
                    addRequestMainFragment();
                    break;
                case R.id.main_service:
                    addServiceFragment();
                    break;
                case R.id.main_order:
                    addOrderFragment();
                    break;
                default:break;
            }
        }

    }

    @Override
    public void updateUnreadLabel() {
        // Callback from the conversation list; it only asks IMManager to check for new messages
        // again.
        IMManager.getInstance().checkHaveNewMsg();

    }

    /**
     * Time of the last Back press that showed the quit hint; starting at 0 makes the first press
     * always show it.
     */
    private long lastClickTime=0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按的是back键
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            long millis=System.currentTimeMillis();

            // 距上次按返回键超过两秒时只提示，不退出
            if(millis-lastClickTime>2*1000) {
                // Example: a press at t=10000 ms shows the hint and records 10000. A press at
                // 11500 is only 1500 ms later, so it falls through to super for normal Back
                // handling. A press at 12500 instead shows the hint again.
                Toast.makeText(this, R.string.tips_quit, Toast.LENGTH_SHORT).show();
                lastClickTime=millis;
                return true;
            }
        }
        return super.onKeyDown(keyCode,event);
    }
}
