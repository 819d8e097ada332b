/*
 * Drives a merchant's discovery screen. A list header holds a find-mode switch, a radar view and
 * four slots that animate in nearby customer requests, and the rows below show the result of the
 * myBid request. Turning the switch on first checks that the merchant has at least one service,
 * then asks the server to start finding and runs discovery; turning it off asks the server to
 * stop. Two private broadcasts reload the bids or rerun discovery. After each non-empty discovery
 * result, an inner Handler ignores the shown requests one at a time on a 60-second timer and
 * refills each freed slot with a request not yet on screen.
 */
package com.xj.commercial.view.request;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xj.commercial.R;
import com.xj.commercial.adapter.ViewHolderUtil;
import com.xj.commercial.adapter.XjBaseAdapter;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.manager.IMManager;
import com.xj.commercial.manager.MsgNotifyManager;
import com.xj.commercial.module.bean.MerchantInfo;
import com.xj.commercial.module.bean.MerchantServiceList;
import com.xj.commercial.module.jinbiaobean.BidMerchantListBean;
import com.xj.commercial.module.jinbiaobean.DiscoveryRequest;
import com.xj.commercial.module.jinbiaobean.MyJinbiaoList;
import com.xj.commercial.module.jinbiaobean.PostRequestUser;
import com.xj.commercial.module.jinbiaobean.PostedRequest;
import com.xj.commercial.module.jinbiaobean.WanMap;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.XjStringUtils;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.BaseFragment;
import com.xj.commercial.view.FragmentLoaderActivity;
import com.xj.commercial.view.main.MainActivity;
import com.xj.commercial.widget.PushRequestItemView;
import com.xj.commercial.widget.RadarView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as click listener for the two top-bar views and as checked-change listener for the
 * find-mode switch.
 */
public class RequestMainFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * These four are filled by the generated binder in initView; the header views further down are
     * looked up by hand because the header is inflated separately.
     */
    @Bind(R.id.iv_usercenter)
    View iv_usercenter;
    @Bind(R.id.to_msg)
    View to_msg;
    @Bind(R.id.view_have_new_msg)
    View view_have_new_msg;
    @Bind(R.id.listview_servers)
    ListView listviewServers;
    private PostedRequestAdapter adapter;
    /**
     * Shows a hint toast ten seconds after find mode starts; message code 0 is the only one used,
     * so stopping find mode or destroying the fragment removes it by that code.
     */
    private Handler mTipHandler;
    /**
     * Null until a discovery returns results; each later discovery result stops and drops the
     * current one.
     */
    private IgnoreHandler mIgnoreHandler;

    /**
     * Both actions are sent by the static helpers below, and the receiver only accepts senders
     * that hold BaseActivity.BROADCAST_PERMISSION.
     */
    private static final String ACTION_BID_CHANGE = "ACTION_BID_CHANGE";
    private static final String ACTION_DISCOVERY_CHANGE = "ACTION_DISCOVERY_CHANGE";

    /**
     * A bid change reloads the bid list and reruns discovery only after that load succeeds; the
     * other action reruns discovery straight away. In both cases startDiscovery returns at once
     * while the switch is off.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("RequestMainFragment", "actiont :" + intent.getAction());
            if (ACTION_BID_CHANGE.equals(intent.getAction())) {
                loadMyBidData(new OnDataChange() {
                    @Override
                    public void onChange() {
                        startDiscovery();
                    }
                });
            } else {
                startDiscovery();
            }
        }
    };

    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BID_CHANGE);
        filter.addAction(ACTION_DISCOVERY_CHANGE);
        getActivity().registerReceiver(receiver, filter, BaseActivity.BROADCAST_PERMISSION, null);
    }

    /**
     * Static, so other screens can ask for a refresh without holding a reference to this fragment.
     */
    public static void sendBIDChange(Context context) {
        Intent intent = new Intent(ACTION_BID_CHANGE);
        context.sendBroadcast(intent);
    }

    public static void sendDiscoveryChange(Context context) {
        Intent intent = new Intent(ACTION_DISCOVERY_CHANGE);
        context.sendBroadcast(intent);
    }

    /**
     * Undoes the receiver registration made in initView and drops any pending hint toast.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
        mTipHandler.removeMessages(0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // handleMessage ignores the message contents, so any queued message shows the same toast.
        mTipHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ViewUtil.showToast("您可以转入后台运行，探测到客户我们会第一时间站内信通知您");
            }
        };

        setContentView(R.layout.activity_jinbiao);
        ButterKnife.bind(this, mContentView);

        // The header is inflated without a parent and added before setAdapter, which older
        // platform versions require for header views.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.layout_discovery_header, null);
        tv_tips = header.findViewById(R.id.tv_tips);
        radarview = (RadarView) header.findViewById(R.id.radarview);
        switch_status = (SwitchCompat) header.findViewById(R.id.switch_status);
        piview1 = (PushRequestItemView) header.findViewById(R.id.piview1);
        piview2 = (PushRequestItemView) header.findViewById(R.id.piview2);
        piview3 = (PushRequestItemView) header.findViewById(R.id.piview3);
        piview4 = (PushRequestItemView) header.findViewById(R.id.piview4);
        listviewServers.addHeaderView(header);
        adapter = new PostedRequestAdapter(getActivity());

        // Slot order matters: discovery puts the i-th result into slot i and hides the slots past
        // the result count.
        piviews = new PushRequestItemView[4];
        piviews[0] = piview1;
        piviews[1] = piview2;
        piviews[2] = piview3;
        piviews[3] = piview4;

        listviewServers.setAdapter(adapter);
        MsgNotifyManager.getInstance().regNotifyView(MsgNotifyManager.NOTIFY_TYPE_MSG_IM, view_have_new_msg);
        // The listener is attached before the saved find state is restored below, which is why
        // that restore goes through setSwitch_status.
        switch_status.setOnCheckedChangeListener(this);

        registerBroadcast();
        // Initial bid load with no follow-up; discovery at startup comes from the user-info
        // callback instead.
        loadMyBidData(null);
        CacheDataManager.getInstance().getUserinfo(getActivity(), false, new CacheDataManager.OnResultListener<MerchantInfo>() {
            @Override
            public void onResult(int status, MerchantInfo result) {
                if (status == CacheDataManager.OnResultListener.STATUS_OK) {
                    Log.d("RequestMainFragment", "getUserinfo isOpen :" + result.isOpenFind());
                    // setSwitch_status keeps the restored state from sending another request; it is
                    // called only for an open state, which changes the switch and clears isAutoSet.
                    if (result.isOpenFind()) {
                        setSwitch_status(true);
                        startDiscovery();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the ignore cycle only if a discovery has already created one; the next ignore
        // comes after a fresh full 60-second delay.
        if (mIgnoreHandler != null) {
            mIgnoreHandler.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mIgnoreHandler != null) {
            mIgnoreHandler.stop();
        }
    }

    /**
     * The four header slots in display order; assigned in initView, so any method that walks this
     * array must run after it.
     */
    PushRequestItemView[] piviews;

    private void startDiscovery() {
        // Discovery runs only in find mode, whoever asks for it.
        if (!switch_status.isChecked()) {
            return;
        }
        // The radar shows searching while the request is out; a failure leaves it searching and
        // the slots as they were.
        radarview.setSearching(true);
        HttpRequestTool.getIntance().discoveryRequest(SPUtils.isLogin(getContext()), SPUtils.getUsercode(getContext()), new HttpRequestTool.HttpRequestCallBack<DiscoveryRequest>() {
            @Override
            public void onSuccess(BaseResponse<DiscoveryRequest> response) {
                List<PostRequestUser> list = response.getAttributes().getList();
                // The previous ignore cycle's pending tick is removed before the new results go
                // into the slots.
                if (mIgnoreHandler != null) {
                    mIgnoreHandler.stop();
                    mIgnoreHandler = null;
                }
                if (list != null && list.size() > 0) {
                    hideAllItem();
                    int i = 0;
                    int index = 0;
                    adapter.getDatas();
                    List<PostRequestUser> allRequestData = new ArrayList<>();
                    // Every returned request goes into allRequestData, but only the first four get
                    // a slot, shown 0, 500, 1000 and 1500 ms apart. With six results all four
                    // slots fill, index ends at 6, the loop below runs zero times and the radar
                    // gets 6 points.
                    for (i = 0; i < list.size(); i++) {
                        PostRequestUser postRequestUser = list.get(i);
                        boolean isFind = false;
                        if (!isFind) {
                            if (index < 4) {
                                showView(piviews[index], index * 500, postRequestUser);
                            }
                            allRequestData.add(postRequestUser);
                            index++;
                        }
                    }
                    // With fewer than four results the leftover slots are hidden; for example, two
                    // results hide slots 2 and 3.
                    for (i = index; i < 4; i++) {
                        piviews[i].startHide();
                    }
                    // The new handler copies all results into its own list and waits 60 s before
                    // its first ignore.
                    mIgnoreHandler = new IgnoreHandler();
                    mIgnoreHandler.setData(allRequestData);
                    mIgnoreHandler.start();
                    radarview.setPoint(index);
                } else {
                    // An empty or null list clears the radar points and hides every slot.
                    radarview.setPoint(0);
                    hideAllItem();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar;
    }

    @Override
    protected void setListener() {
        iv_usercenter.setOnClickListener(this);
        to_msg.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onUserVisible() {

    }


    /**
     * Replaces the adapter's rows with the server's bid list and runs callback only on success. On
     * failure the server message is shown and callback is skipped, so a bid-change broadcast then
     * does not rerun discovery.
     */
    private void loadMyBidData(final OnDataChange callback) {
        HttpRequestTool.getIntance().myBid(SPUtils.isLogin(getContext()), SPUtils.getUsercode(getContext()), new HttpRequestTool.HttpRequestCallBack<MyJinbiaoList>() {
            @Override
            public void onSuccess(BaseResponse<MyJinbiaoList> response) {
                adapter.clear();
                adapter.addNewDatas(response.getAttributes().getList());
                if (callback != null) {
                    callback.onChange();
                }
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToast(msg);
            }
        });
    }

    /**
     * Fills and animates the slot after delay ms on a Handler bound to the main looper, so the
     * view work runs on the UI thread whichever thread calls this.
     */
    private void showView(final PushRequestItemView view, int delay, final PostRequestUser postRequestUser) {
        new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setPostRequestUser(postRequestUser);
                view.startShow();
            }
        }, delay);
    }

    /**
     * Run after a successful bid reload; callers pass null when nothing should follow.
     */
    public interface OnDataChange {
        void onChange();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opening the menu requires the host activity to be MainActivity.
            case R.id.iv_usercenter:
                ((MainActivity) getActivity()).openMenu();
                break;
            case R.id.to_msg:
                showMsg();
                break;
        }
    }

    /**
     * Animates all four slots out; used when discovery returns nothing, before new results are
     * shown and when find mode stops.
     */
    private void hideAllItem() {
        for (PushRequestItemView piw : piviews) {
            piw.startHide();
        }
    }

    /**
     * The chat page opens only after IMManager reports onLogin; onError does nothing.
     */
    private void showMsg() {
        IMManager.getInstance().toConversation((BaseActivity) getActivity(), new IMManager.OnLoginCallback() {
            @Override
            public void onLogin() {
                FragmentLoaderActivity.show(getContext(), FragmentLoaderActivity.PAGE_TYPE_IM_CHAT);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Header views looked up by hand in initView, not by the binder.
     */
    SwitchCompat switch_status;
    View tv_tips;
    RadarView radarview;
    PushRequestItemView piview1;
    PushRequestItemView piview2;
    PushRequestItemView piview3;
    PushRequestItemView piview4;

    /**
     * True only between setSwitch_status and the checked-change callback it triggers, so that
     * single callback skips the server calls.
     */
    private boolean isAutoSet = false;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.d("RequestMainFragment", "onCheckedChanged  isChecked:" + isChecked);
        // Runs for programmatic changes too, so the hint text always follows the switch: hidden
        // while it is on, shown while it is off.
        tv_tips.setVisibility(isChecked ? View.INVISIBLE : View.VISIBLE);
        // Switching on by hand does not start find mode directly; checkHaveService decides that.
        // Switching off by hand asks the server to stop.
        if (isAutoSet) {
            isAutoSet = false;
        } else if (isChecked) {
            checkHaveService();
        } else {
            performStartOrStop(false);
        }
    }

    private void setSwitch_status(boolean isCheck) {
        // Raised before setChecked so the resulting callback is treated as programmatic; only when
        // the state changes, since an unchanged switch calls back nothing.
        isAutoSet = switch_status.isChecked() != isCheck;
        switch_status.setChecked(isCheck);
    }

    /**
     * Shows a wait dialog while the service list loads. With at least one service, find mode
     * starts. With none, or on failure, setSwitch_status(false) flips the switch back: it is on at
     * this point, so isAutoSet becomes true and the resulting callback sends no stop request. Only
     * the no-service case offers to post a service.
     */
    private void checkHaveService() {
        showWaitDlg("正在加载", true);
        HttpRequestTool.getIntance().getMerchantServiceList(SPUtils.getUsercode(getContext()), SPUtils.isLogin(getContext()), "", new HttpRequestTool.HttpRequestCallBack<MerchantServiceList>() {
            @Override
            public void onSuccess(BaseResponse<MerchantServiceList> response) {
                showWaitDlg("正在加载", false);
                MerchantServiceList content = response.getAttributes();
                if (content != null && content.getServiceList().size() > 0) {
                    performStartOrStop(true);
                } else {
                    setSwitch_status(false);
                    showPostDialog();
                }
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("正在加载", false);
                setSwitch_status(false);
            }
        });
    }

    /**
     * Only the confirm action is handled; dismissing the dialog leaves the switch off.
     */
    private void showPostDialog() {
        ViewUtil.CreatePromptDialog(getContext(), "发布服务", "你还没有发布服务，无法搜到客户，是否前往发布?", new ShowMsgDialog.OnEnsureListener() {
            @Override
            public void onEnsure() {
                ((MainActivity) getActivity()).addServiceFragment();
            }
        });
    }

    /**
     * The UI changes only after the server accepts. Start runs one discovery and queues the hint
     * 10 s later; stop cancels that hint and hides the slots. In both cases the radar's searching
     * state follows _checked.
     */
    private void performStartOrStop(final boolean _checked) {
        HttpRequestTool.getIntance().startOrstopFind(SPUtils.isLogin(getContext()), SPUtils.getUsercode(getContext()), _checked, new HttpRequestTool.HttpRequestCallBack<Boolean>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> response) {
                if (_checked) {
                    startDiscovery();
                    mTipHandler.sendEmptyMessageDelayed(0, 10000);
                } else {
                    mTipHandler.removeMessages(0);
                    hideAllItem();
                }
                radarview.setSearching(_checked);
            }

            @Override
            public void onFail(String msg) {
                // Either failure puts the switch back off. After a failed stop the switch is
                // already off, so isAutoSet stays false, setChecked changes nothing and no
                // callback fires.
                setSwitch_status(false);
            }
        });
    }

    /**
     * Works through its own copy of one discovery result. Every 60 s it sends an ignore for the
     * first remaining request. After a success it hides that request's slot, puts an undisplayed
     * request into it and arms the next tick, so a failed ignore ends the cycle until start is
     * called again.
     */
    private class IgnoreHandler extends Handler {
        private List<PostRequestUser> allRequestData = new ArrayList<>();
        private Object mSync = new Object();
        private int ignoreIndex = 0;

        private synchronized void setData(List<PostRequestUser> data) {
            synchronized (mSync) {
                allRequestData.clear();
                allRequestData.addAll(data);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            startIgnore();
        }

        private void startIgnore() {
            // An empty list does nothing and arms no next tick, so the cycle ends once every
            // request has been ignored.
            if (allRequestData.size() > 0) {
                final PostRequestUser requestUser = allRequestData.get(0);
                HttpRequestTool.getIntance().ignore(SPUtils.isLogin(getContext()), SPUtils.getUsercode(getContext()), requestUser.getWantId(), new HttpRequestTool.HttpRequestCallBack<Boolean>() {
                    @Override
                    public void onSuccess(BaseResponse<Boolean> response) {
                        // Removed before checkView, so the ignored request is never chosen as its
                        // own replacement.
                        allRequestData.remove(requestUser);
                        checkView(requestUser);
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            }
        }

        /**
         * For example, with six results and slots holding requests 1 to 4: ignoring 1 hides slot
         * 0, the scan skips 2, 3 and 4 because a slot matches them, and 5 is shown in slot 0 one
         * second later. If the ignored request had no slot, nothing is refilled.
         */
        private void checkView(PostRequestUser requestUser) {
            PushRequestItemView item = null;
            for (int i = 0; i < piviews.length; i++) {
                if (piviews[i].isThisRequest(requestUser)) {
                    piviews[i].startHide();
                    item = piviews[i];
                    break;
                }
            }
            if (item != null) {
                boolean isFind;
                for (int i = 0; i < allRequestData.size(); i++) {
                    PostRequestUser user = allRequestData.get(i);
                    isFind = false;
                    for (int j = 0; j < piviews.length; j++) {
                        if (piviews[j].isThisRequest(user)) {
                            isFind = true;
                        }
                    }
                    if (!isFind) {
                        showView(item, 1000, user);
                        break;
                    }
                }
            }
            // The next tick is armed whether or not a slot was refilled.
            start();
        }

        private void start() {
            // Uses message code 0, the same one stop removes.
            sendEmptyMessageDelayed(0, 60000);
        }

        private void stop() {
            removeMessages(0);
        }
    }

    /**
     * Renders the bid rows; rows are recycled, so every view state set here is set on both
     * branches.
     */
    private class PostedRequestAdapter extends XjBaseAdapter<PostedRequest> {

        public PostedRequestAdapter(Context context) {
            super(context, R.layout.item_layout_my_post_request);
        }

        @Override
        protected void fillData(ViewHolderUtil holder, int position, final PostedRequest data) {
            View view = holder.getView(R.id.parent_header);
            View msg_btn = holder.getView(R.id.msg_btn);
            // Only the first row shows the section header.
            view.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            ImageView iv_dir = holder.getView(R.id.iv_dir);
            TextView tv_range = holder.getView(R.id.tv_range);
            TextView tv_request = holder.getView(R.id.tv_request);
            TextView tv_nickname = holder.getView(R.id.tv_nickname);
            TextView tv_exp = holder.getView(R.id.tv_exp);
            TextView tv_order_num = holder.getView(R.id.tv_order_num);
            TextView tv_status = holder.getView(R.id.tv_status);
            TextView tv_manyi = holder.getView(R.id.tv_manyi);
            TextView tv_request_people = holder.getView(R.id.tv_request_people);

            View parent_joined = holder.getView(R.id.parent_joined);
            LinearLayout parent_joined_image = holder.getView(R.id.parent_joined_image);
            View parent_geted = holder.getView(R.id.parent_geted);
            ImageView iv_getted = holder.getView(R.id.iv_getted);
            final WanMap wanMap = data.getWanMap();
            tv_request.setText(wanMap.getServerName());
            // The area name is added after a space only when it is present.
            tv_range.setText(wanMap.getCity() + (TextUtils.isEmpty(wanMap.getAreaName()) ? "" : (" " + wanMap.getAreaName())));
            tv_nickname.setText(XjStringUtils.coveryName(wanMap.getNickname()));
            tv_exp.setText("" + wanMap.getWorkingFile());
            // An empty head-image URL is passed to the loader as a bare scheme string rather than
            // as an empty value.
            ImageLoader.getInstance().displayImage(TextUtils.isEmpty(wanMap.getHeadImage()) ? "http://" : wanMap.getHeadImage(), iv_dir, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());
            tv_order_num.setText("" + wanMap.getSalesCount());
            tv_request_people.setText("" + wanMap.getPeopleLimit());
            tv_manyi.setText("" + wanMap.getDegree());

            tv_status.setText(data.getPostStatusTips());
            // Status "1" uses the deep blue color; any other value, null included, uses the green
            // one.
            tv_status.setTextColor(getResources().getColor("1".equals(data.getStatus()) ? R.color.blue_deep : R.color.btn_green_noraml));

            // Joined avatars are rebuilt on every bind because rows are recycled. Status "0" adds
            // a 20dp avatar with a 4dp right margin, status "2" loads into the single getter
            // image, and other statuses are skipped; several "2" entries all load into that same
            // image.
            if (data.getMerchantList() != null && data.getMerchantList().size() > 0) {
                boolean haveGetter = false;
                parent_joined_image.removeAllViews();
                List<BidMerchantListBean> merchantList = data.getMerchantList();
                for (BidMerchantListBean bean : merchantList) {
                    if ("0".equals(bean.getStatus())) {
                        //参与
                        ImageView imageView = new ImageView(getContext());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.dp20), (int) getResources().getDimension(R.dimen.dp20));
                        params.rightMargin = (int) getResources().getDimension(R.dimen.dp4);
                        parent_joined_image.addView(imageView, params);
                        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(bean.getLogo()) ? "http://" : bean.getLogo(), imageView, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());
                    } else if ("2".equals(bean.getStatus())) {
                        haveGetter = true;
                        ImageLoader.getInstance().displayImage(TextUtils.isEmpty(bean.getLogo()) ? "http://" : bean.getLogo(), iv_getted, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());
                    }

                }
                parent_geted.setVisibility(haveGetter ? View.VISIBLE : View.GONE);
                // The joined row is shown whenever the list is non-empty, even if no entry has
                // status "0".
                parent_joined.setVisibility(View.VISIBLE);
            } else {
                parent_geted.setVisibility(View.GONE);
                parent_joined.setVisibility(View.GONE);
            }

            // A new listener on each bind captures this row's wanMap, so a recycled view opens
            // chat with the phone number of the row it currently shows.
            msg_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMManager.getInstance().toChat((MainActivity) getActivity(), wanMap.getPhone());
                }
            });

        }
    }
}
