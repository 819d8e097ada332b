/*
 * Shows a paged order list, either every order or, when the intent carries REFUND_ORDER, only
 * orders with status "7", with pull-to-refresh and load-more. Refresh, load-more and order pushes
 * all lead to getOrderList, which asks for page mPageCount of mPageSize rows. Page 1 replaces the
 * adapter's rows and later pages are appended. mPageCount is shared state: refresh and push reset
 * it to 1, load-more raises it, and a failed later page lowers it again. Tapping a row marks it
 * read, opens its detail screen and rechecks unread state.
 */
package com.xj.commercial.view.order;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.xj.commercial.R;
import com.xj.commercial.adapter.OrderListAdapter;
import com.xj.commercial.database.control.OrderReadStatusControl;
import com.xj.commercial.manager.UnreadOrderStatusManager;
import com.xj.commercial.module.bean.OrderBean;
import com.xj.commercial.module.bean.OrderBeanList;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.List;

public class AllOrderActivity extends BaseActivity {

    public static final String TAG = AllOrderActivity.class.getSimpleName();
    /**
     * Intent extra key; only whether the extra is non-null is tested, its value is never read.
     */
    public static String REFUND_ORDER = "refund_order" ;

    private PtrClassicFrameLayout mPtrFrameLayout;
    private LoadMoreListViewContainer mLoadMore;
    private ListView mListView;
    private OrderListAdapter adapter;
    private String mStatu = "" ; //订单状态(''代表所有订单)

    /**
     * One-based page for the next request; replies compare their own page against it to tell
     * whether they are still current.
     */
    private int mPageCount = 1 ;
    /**
     * Also the threshold for hasMore: a page shorter than this ends load-more.
     */
    private int mPageSize = 10 ;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_order;
    }

    @Override
    protected int topBarId() {
        return R.id.all_order_top_bar;
    }

    @Override
    protected void initLayout() {
        mPtrFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.all_order_ptr);
        mLoadMore = (LoadMoreListViewContainer) findViewById(R.id.all_orser_load_more);
        mListView = (ListView) findViewById(R.id.all_order__list_view);
        adapter = new OrderListAdapter(this);
        mListView.setAdapter(adapter);
        // The title and mStatu are chosen before onRefresh, because the first request reads
        // mStatu.
        if (getIntent().getStringExtra(REFUND_ORDER) != null) {
            setCustomTopTitle("退款售后");
            mStatu = "7";
        }else{
            mStatu = "";
        }
        // autoRefresh goes through onRefreshBegin, so the first load also starts from page 1.
        onRefresh();

    }

    @Override
    protected void addListense() {
        // Keeps the refresh header shown for at least 200 ms, even when the reply is quicker.
        mPtrFrameLayout.setLoadingMinTime(200);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull check runs on mListView rather than on the content view passed in, so
                // refresh starts only when the list is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPageCount = 1 ;
                getOrderList();
            }
        });
        // load more container
        mLoadMore.useDefaultFooter();
        mLoadMore.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // Raised before the request; onFail lowers it again if this page is still current.
                mPageCount ++ ;
                getOrderList();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderBean orderBean = adapter.getItem(position) ;
                // The order is recorded as read first, so the notifyDataSetChanged and unread
                // checks below see it.
                OrderReadStatusControl.getInstance().orderRead(orderBean);
                Intent intent = new Intent(AllOrderActivity.this, OrderDetailActivity.class) ;
                intent.putExtra(OrderDetailActivity.ORDER,orderBean) ;
                startActivity(intent);
                adapter.notifyDataSetChanged();
                // Only the status "7" list reports when its loaded page has no unread rows left.
                if ("7".equals(mStatu)) {
                    checkPageHaveUnRead();
                }
                UnreadOrderStatusManager.getInstance().checkAll();
            }
        });
    }
    /**
     * Scans only the rows loaded so far and stops at the first order with no read record; with
     * none found (or an empty list) it notifies OrderFragment with this list's status.
     */
    private void checkPageHaveUnRead() {
        boolean hasNew = false;
        List<OrderBean> beanList = adapter.getDatas() ;
        for(OrderBean bean : beanList ) {
            if (!OrderReadStatusControl.getInstance().existOrder(bean)) {
                hasNew = true;
                break;
            }
        }
        if (!hasNew) {
            OrderFragment.sendOrderPageCountStatusChange(this, mStatu);
        }
    }


    private void onRefresh() {
        // The Handler is created on the UI thread, so autoRefresh runs there 150 ms later rather
        // than inside initLayout.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrameLayout.autoRefresh();
            }
        },150) ;
    }

    private void getOrderList() {
        // The page this request asks for; a reply for a page no longer current (a refresh began
        // meanwhile) is dropped.
        final int page = mPageCount;
        HttpRequestTool.getIntance().getOrderList(SPUtils.isLogin(this), SPUtils.getStringPreference(this, SPUtils.KEY_USERCODE, ""),
                mStatu, String.valueOf(page), String.valueOf(mPageSize), new HttpRequestTool.HttpRequestCallBack<OrderBeanList>() {
            @Override
            public void onSuccess(BaseResponse<OrderBeanList> result) {
                // Example: a load-more for page 3 is in flight, the user refreshes and mPageCount
                // becomes 1; the page-3 reply then arrives, 3 != 1, and it is ignored, leaving
                // refreshComplete to the page-1 reply.
                if (page != mPageCount) {
                    return;
                }
                List<OrderBean> list = result.getAttributes().list;
                if ("7".equals(mStatu)) {
                    // For status "7" this passes 7 - 1 = 6.
                    UnreadOrderStatusManager.getInstance().checkUnreadResult(Integer.parseInt(mStatu) - 1 , list);
                }
                // Measured before unpaid orders are filtered out: a full page of 10 with 3 unpaid
                // still allows load-more, although only 7 rows are added.
                boolean hasMore = list.size() >= mPageSize;
                checkNeedHideUnPayOrder(list);
                if (page == 1) {
                    adapter.setDatas(list);
                } else {
                    adapter.addMoreDatas(list);
                }
                if (!hasMore) { // 如果该页数量小于页记录数，说明没有更多数据了，需要明确的告诉LoadMoreContainer
                    mLoadMore.loadMoreFinish(false, false);
                } else {
                    // 如果还有更多数据，在加载完之后调用这个方法，把第二个参数设置为true
                    mLoadMore.loadMoreFinish(false, true);
                }
                // Called for load-more replies too, so the header closes whichever gesture started
                // the request.
                mPtrFrameLayout.refreshComplete();
            }

            @Override
            public void onFail(String error) {
                // A failed next page is asked for again by the next load-more.
                if (page > 1 && page == mPageCount) {
                    // Example: page 3 fails while current, so mPageCount returns to 2 and the next
                    // load-more asks for 3 again; failures on page 1 change nothing.
                    mPageCount--;
                    mLoadMore.loadMoreFinish(false, true);
                }
                mPtrFrameLayout.refreshComplete();
            }
        });
    }

    /*隐藏待付款订单*/
    private void checkNeedHideUnPayOrder(List<OrderBean> list) {
        // Matches are collected first and removed afterwards, because removing while iterating the
        // list would throw ConcurrentModificationException.
        List<OrderBean> remove = new ArrayList<OrderBean>() ;
        if (list != null ) {
            for (OrderBean orderBean : list) {
                if ("1".equals(orderBean.paymentStatu)) {
                    remove.add(orderBean) ;
                }
            }
            // Removes from the given list in place, so the caller goes on to use the filtered
            // list.
            list.removeAll(remove) ;
        }
    }

    @Override
    protected void receiverOrderPush(int status, String orderNo) {
        super.receiverOrderPush(status, orderNo);
        // A pushed order change reloads from page 1, which replaces the rows.
        mPageCount = 1;
        getOrderList();
    }
}
