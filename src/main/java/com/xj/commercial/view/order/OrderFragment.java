/*
 * Order screen that lists the merchant's orders by status tab and keeps tab counts and unread dots
 * in step. Selecting a tab clears the list and calls refresh. refresh fetches page one through
 * HttpRequestTool and fetches the per-status counts through the app's HTTP wrapper. Pulling down
 * repeats refresh, and load-more advances mPageCount. Unread dots are set by
 * UnreadOrderStatusManager callbacks and cleared by the page-status broadcast, which this fragment
 * both sends and receives. processLogic must run after initView because it selects the first tab
 * using the built tab views and adapter.
 */
package com.xj.commercial.view.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.adapter.OrderListAdapter;
import com.xj.commercial.control.order.IScreenRefresh;
import com.xj.commercial.control.order.SceenRefreshManagement;
import com.xj.commercial.core.IResultCallback;
import com.xj.commercial.database.control.OrderReadStatusControl;
import com.xj.commercial.manager.IMManager;
import com.xj.commercial.manager.UnreadOrderStatusManager;
import com.xj.commercial.module.bean.OrderBean;
import com.xj.commercial.module.bean.OrderBeanList;
import com.xj.commercial.module.bean.OrderCount;
import com.xj.commercial.module.bean.OrderCountList;
import com.xj.commercial.task.mark.ATaskMark;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.BaseFragment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单页：按商户状态（1-6）分页签显示订单，另有全部订单和退款售后（状态7）入口。
 * 页签上显示各状态的订单数，有未读订单时显示红点。
 */
public class OrderFragment extends BaseFragment implements IResultCallback, UnreadOrderStatusManager.OnCheckUnReadOrderListener {

    /**
     * 某状态下的订单已全部查看的广播
     */
    public static final String ACTION_ORDER_PAGE_STATUS = "com.xj.app.order.page_status";
    /**
     * Extra holding the status as a decimal string, which the receiver in processLogic parses back
     * to an int.
     */
    public static final String KEY_STATUS = "status";

    /**
     * 页签下标 + 1 即订单列表的状态 listStatus
     */
    private static final String[] TAB_NAMES = {"未开始", "办理中", "待结款", "待交付", "待确认", "已完成"};
    private static final String REFUND_NAME = "退款售后";

    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMore;
    private ListView mListView;
    private OrderListAdapter adapter;
    /**
     * Sized from TAB_NAMES and filled in initView with one view per tab, in tab order.
     */
    private TextView[] tabNames = new TextView[TAB_NAMES.length];
    private View[] tabDots = new View[TAB_NAMES.length];
    private TextView tv_refund;
    private View refundDot;
    private BroadcastReceiver pageStatusReceiver;

    /**
     * Zero-based tab index; the status sent to the server is mCurrTab + 1.
     */
    private int mCurrTab = 0;
    /**
     * One-based page number sent with each list request; refresh resets it to 1.
     */
    private int mPageCount = 1;
    private int mPageSize = 10;

    /**
     * 通知订单页：该状态下的订单已全部查看，去掉红点
     *
     * @param status 订单状态 1-7
     */
    public static void sendOrderPageCountStatusChange(Context context, String status) {
        Intent intent = new Intent(ACTION_ORDER_PAGE_STATUS);
        intent.putExtra(KEY_STATUS, status);
        // This fragment's own receiver also gets this broadcast and maps status 1-7 to dot index
        // 0-6.
        context.sendBroadcast(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_order);
        mPtrFrameLayout = getViewById(R.id.order_ptr);
        mLoadMore = getViewById(R.id.order_load_more);
        mListView = getViewById(R.id.order_list_view);
        tv_refund = getViewById(R.id.order_refund);
        refundDot = getViewById(R.id.order_refund_dot);
        adapter = new OrderListAdapter(getActivity());
        mListView.setAdapter(adapter);

        LinearLayout tabs = getViewById(R.id.order_tabs);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Tabs are added in TAB_NAMES order, so view position equals tab index, and each listener
        // captures its own final copy of i.
        for (int i = 0; i < TAB_NAMES.length; i++) {
            View tab = inflater.inflate(R.layout.item_order_tab, tabs, false);
            tabNames[i] = (TextView) tab.findViewById(R.id.tab_name);
            tabNames[i].setText(TAB_NAMES[i]);
            tabDots[i] = tab.findViewById(R.id.tab_dot);
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabs.addView(tab);
        }
    }

    @Override
    protected int topBarId() {
        return R.id.order_top_bar;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void setListener() {
        // Keeps the refresh header showing for at least 200 ms even when the reply comes back
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(200);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests mListView rather than the content view, so a pull-down starts only when
                // the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });
        mLoadMore.useDefaultFooter();
        mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The next request uses the incremented page number.
                mPageCount++;
                getOrderList(mCurrTab);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderBean orderBean = adapter.getItem(position);
                // Marks the order read before opening its detail. Then it redraws the list so the
                // row's read state updates, clears this tab's dot when no loaded order is still
                // unread, and asks the manager to recheck every status.
                OrderReadStatusControl.getInstance().orderRead(orderBean);
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra(OrderDetailActivity.ORDER, orderBean);
                startActivity(intent);
                adapter.notifyDataSetChanged();
                checkPageHaveUnRead();
                UnreadOrderStatusManager.getInstance().checkAll();
            }
        });
        getViewById(R.id.order_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toActivity(AllOrderActivity.class);
            }
        });
        tv_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllOrderActivity.class);
                // REFUND_ORDER is passed as both the extra's key and its value.
                intent.putExtra(AllOrderActivity.REFUND_ORDER, AllOrderActivity.REFUND_ORDER);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // order_tag 为要显示的页签下标
        SceenRefreshManagement.newInstance().putSceenRefresh(OrderFragment.class.getSimpleName(), new IScreenRefresh() {
            @Override
            public void refresh(Bundle state) {
                selectTab(state.getInt("order_tag"));
            }
        });
        UnreadOrderStatusManager.getInstance().addOnCheckUnReadOrderListener(this);
        pageStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Status 1-7 arrives as a string, and subtracting 1 gives the dot index, so status
                // 7 reaches index 6, the refund dot.
                setDot(Integer.parseInt(intent.getStringExtra(KEY_STATUS)) - 1, false);
            }
        };
        // Registered with BaseActivity.BROADCAST_PERMISSION, so only senders holding that
        // permission reach this receiver.
        getActivity().registerReceiver(pageStatusReceiver, new IntentFilter(ACTION_ORDER_PAGE_STATUS), BaseActivity.BROADCAST_PERMISSION, null);
        // Starts the unread check for all statuses before the first tab loads; results return
        // through checkUnReadStatus.
        UnreadOrderStatusManager.getInstance().startCheckAllOrder(getActivity());
        selectTab(0);
    }

    private void selectTab(int index) {
        // Out-of-range indexes, such as an order_tag of 6 or more, are ignored and leave the
        // current tab in place.
        if (index < 0 || index >= TAB_NAMES.length) {
            return;
        }
        mCurrTab = index;
        for (int i = 0; i < tabNames.length; i++) {
            tabNames[i].setTextColor(getResources().getColor(i == index ? R.color.blue : R.color.gray));
        }
        // Drops the old tab's rows at once so they are not shown while the new page loads.
        adapter.clear();
        refresh();
    }

    private void refresh() {
        mPageCount = 1;
        getOrderList(mCurrTab);
        loadOrderCount();
    }

    private void getOrderList(final int tab) {
        // The status sent is tab + 1, so tab 0 asks for status 1. tab is captured so that a late
        // reply can be compared with mCurrTab.
        HttpRequestTool.getIntance().getOrderList(SPUtils.isLogin(mHostActivity), SPUtils.getUsercode(mHostActivity),
                String.valueOf(tab + 1), String.valueOf(mPageCount), String.valueOf(mPageSize), new HttpRequestTool.HttpRequestCallBack<OrderBeanList>() {
                    @Override
                    public void onSuccess(BaseResponse<OrderBeanList> result) {
                        // Stops the pull-down indicator even when the reply belongs to a tab that
                        // is no longer current.
                        mPtrFrameLayout.refreshComplete();
                        // 已切换到其他页签
                        if (tab != mCurrTab) {
                            return;
                        }
                        List<OrderBean> list = result.getAttributes().list;
                        // 缓存客户信息，会话列表和聊天页显示客户名称
                        IMManager.getInstance().getClientInfo(list);
                        // hasMore is judged on the unfiltered page, so a full page of 10 still
                        // signals more even if checkData then drops some rows.
                        boolean hasMore = list.size() >= mPageSize;
                        list = checkData(list);
                        // Only page one feeds the unread check and replaces the adapter's data;
                        // later pages are appended.
                        if (mPageCount == 1) {
                            UnreadOrderStatusManager.getInstance().checkUnreadResult(tab, list);
                            adapter.setDatas(list);
                        } else {
                            adapter.addMoreDatas(list);
                        }
                        // The first argument false reports a non-empty result, and hasMore decides
                        // whether scrolling to the end loads again.
                        mLoadMore.loadMoreFinish(false, hasMore);
                    }

                    @Override
                    public void onFail(String error) {
                        // On failure only the header is stopped; the adapter contents and
                        // mPageCount stay as they were.
                        mPtrFrameLayout.refreshComplete();
                    }
                });
    }

    /**
     * 去掉不展示的订单（A类未支付）
     */
    private List<OrderBean> checkData(List<OrderBean> list) {
        // Builds a new list so the caller's list is not changed; which orders stay is decided by
        // OrderBean.isShow.
        List<OrderBean> result = new ArrayList<OrderBean>();
        for (OrderBean bean : list) {
            if (bean.isShow()) {
                result.add(bean);
            }
        }
        return result;
    }

    /**
     * 当前页签已加载的订单都已查看时去掉红点
     */
    private void checkPageHaveUnRead() {
        // Returns at the first loaded order that OrderReadStatusControl has no record of. An empty
        // adapter passes the loop and still sends the cleared status.
        for (OrderBean bean : adapter.getDatas()) {
            if (!OrderReadStatusControl.getInstance().existOrder(bean)) {
                return;
            }
        }
        // Only the orders loaded so far are checked, not every order the server holds for this
        // status.
        sendOrderPageCountStatusChange(getActivity(), String.valueOf(mCurrTab + 1));
    }

    private void loadOrderCount() {
        // The result comes back to receiveResult, because this fragment is passed as the
        // IResultCallback.
        mApp.getHttpWraper().getOrderCount(SPUtils.getUsercode(mHostActivity), mApp.getTaskMarkPool().getOrderCountTaskMark(), this);
    }

    /**
     * 订单数量：status 为订单状态 1-7
     */
    @Override
    public void receiveResult(ATaskMark taskMark, Exception exception, Object obj) {
        // exception is not examined; a result that is not an OrderCountList with a non-null list
        // leaves the labels unchanged.
        if (obj instanceof OrderCountList && ((OrderCountList) obj).list != null) {
            for (OrderCount count : ((OrderCountList) obj).list) {
                // Status 1-6 map to tab labels 0-5, and status 7 (index 6) maps to the refund
                // label. For example, status 2 with count 5 shows 办理中(5). Any other status is
                // skipped.
                int index = Integer.parseInt(count.status) - 1;
                if (index >= 0 && index < TAB_NAMES.length) {
                    tabNames[index].setText(TAB_NAMES[index] + "(" + count.count + ")");
                } else if (index == TAB_NAMES.length) {
                    tv_refund.setText(REFUND_NAME + "(" + count.count + ")");
                }
            }
        }
    }

    /**
     * @param orderType 订单状态 - 1（0-6，6为退款）
     */
    @Override
    public void checkUnReadStatus(int orderType, boolean haveNewMsg) {
        setDot(orderType, haveNewMsg);
    }

    /**
     * Uses the same index scheme as receiveResult: 0-5 are tab dots, 6 is the refund dot, and
     * anything else is ignored.
     */
    private void setDot(int index, boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        if (index >= 0 && index < TAB_NAMES.length) {
            tabDots[index].setVisibility(visibility);
        } else if (index == TAB_NAMES.length) {
            refundDot.setVisibility(visibility);
        }
    }

    @Override
    protected void receiverOrderPush(int status, String orderNo) {
        // Any pushed order change reloads the current tab and the counts; status and orderNo are
        // not used.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in processLogic; the null check covers a destroy that
        // happens before the receiver was created.
        SceenRefreshManagement.newInstance().removeSceenRefresh(OrderFragment.class.getSimpleName());
        UnreadOrderStatusManager.getInstance().removeOnCheckUnReadOrderListener(this);
        if (pageStatusReceiver != null) {
            getActivity().unregisterReceiver(pageStatusReceiver);
        }
    }
}
