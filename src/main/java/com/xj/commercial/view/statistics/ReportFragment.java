/*
 * Statistics screen that lists order totals filtered by area and date range, and reloads whenever
 * either filter is confirmed. countyId, createDateStart and createDateEnd hold the current filter.
 * The area callback, the date callback and initData all pass these three values to getOrderTotal,
 * so changing one filter keeps the other. Tapping the area bar first fetches territories through
 * TerritoryControl, and AreaDialog opens only from a successful callback. Tapping the date bar
 * opens DateDialog directly. initView builds everything and sends the first request, which covers
 * all areas and the last year.
 */
package com.xj.commercial.view.statistics;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.adapter.StatisticsAdapter;
import com.xj.commercial.control.TerritoryControl;
import com.xj.commercial.module.DataCache;
import com.xj.commercial.module.bean.AreaList;
import com.xj.commercial.module.bean.StatisticsList;
import com.xj.commercial.utils.EvideoTimeUtil;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 统计分析
 */
public class ReportFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mLlArea;
    private TextView mTvArea;
    private LinearLayout mLlDate;
    private TextView mTvDate;
    private ListView mLvData;
    private StatisticsAdapter mStatisticsAdapter;
    private TerritoryControl mTerritoryControl;
    private AreaDialog mAreaDialog = null;
    private DateDialog mDateDialog = null;
    private String dateFormat;// 显示时间格式
    private String dateFormat2; // 接口时间格式
    private String countyId = ""; // 所属区域
    private String createDateStart = ""; // 创建时间-开始
    private String createDateEnd = "";   // 创建时间-结束


    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before the getViewById lookups, and initData runs last because it
        // writes into the views found here.
        setContentView(R.layout.fragment_statistics);
        mLlArea = (LinearLayout) getViewById(R.id.statistics_ll_area);
        mTvArea = (TextView) getViewById(R.id.statistics_tv_area);
        mLlDate = (LinearLayout) getViewById(R.id.statistics_ll_date);
        mTvDate = (TextView) getViewById(R.id.statistics_tv_date);
        mLvData = (ListView) getViewById(R.id.statistics_lv_data);
        initData();
    }

    @Override
    protected void setListener() {
        mLlArea.setOnClickListener(this);
        mLlDate.setOnClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    protected void onUserVisible() {
    }


    private void initData() {
        // There are two formats because each date is formatted twice: once for the on-screen
        // label, and once for the request parameters.
        dateFormat = getResources().getString(R.string.date_format);
        dateFormat2 = getResources().getString(R.string.date_format2);

        //数据
        mStatisticsAdapter = new StatisticsAdapter(getActivity());
        mLvData.setAdapter(mStatisticsAdapter);

        // 区域选择框
        mTvArea.setText(R.string.area_all);
        mAreaDialog = new AreaDialog(getContext());
        mAreaDialog.setOnSelectedArea(new AreaDialog.OnSelectedArea() {
            @Override
            public void onArea(AreaList.Area area) {
                mTvArea.setText(area.territoryName);
                // Takes the chosen area's territoryId; AreaDialog sets none on its "all" entry, so
                // selecting "all" passes whatever that bean holds by default.
                countyId = area.territoryId;
                Log.v(ReportFragment.class.getSimpleName(), "response_countyId:" + countyId);
                Log.v(ReportFragment.class.getSimpleName(), "response_createDateStart:" + createDateStart);
                Log.v(ReportFragment.class.getSimpleName(), "response_createDateEnd:" + createDateEnd);

                // 切城市刷新
                getOrderTotal(countyId, createDateStart, createDateEnd);
            }
        });
        mTerritoryControl = new TerritoryControl(getContext(), new TerritoryControl.ITerritoryCallView() {
            @Override
            public void territoryCall(boolean isSuccess, List<AreaList.Area> areas) {
                // When the fetch fails, the dialog is not opened.
                if (isSuccess) {
                    if (areas != null) {
                        // The list comes from DataCache; areas is only checked for null.
                        mAreaDialog.addAreas(DataCache.getIntence().cityList);
                    }
                    // The dialog also opens when areas is null; it then shows whatever list it
                    // already held.
                    mAreaDialog.showDialog();
                }
            }
        });
        // 时间选择框
        mDateDialog = new DateDialog(getContext());
        mDateDialog.setmOnSelectedDate(new DateDialog.OnSelectedDate() {
            @Override
            public void onDate(Calendar startDate, Calendar endDate) {
                // 设置时间显示格式
                String startTime = EvideoTimeUtil.format(startDate.getTime(), dateFormat);
                String endTime = EvideoTimeUtil.format(endDate.getTime(), dateFormat);
                String dateStr2 = getContext().getResources().getString(R.string.date_str2);
                // date_str2 receives the start and end labels in that order.
                mTvDate.setText(String.format(dateStr2, startTime, endTime));

                createDateStart = EvideoTimeUtil.format(startDate.getTime(), dateFormat2);
                createDateEnd = EvideoTimeUtil.format(endDate.getTime(), dateFormat2);
                // countyId is reused, so changing the dates keeps the current area.
                getOrderTotal(countyId, createDateStart, createDateEnd);

            }
        });

        // 默认时间
        Calendar startDate = Calendar.getInstance();
        // Builds the same default range as DateDialog (one year back to now), so the first label
        // and request match what that dialog first shows.
        startDate.set(Calendar.YEAR, startDate.get(Calendar.YEAR) - 1);
        Calendar endDate = Calendar.getInstance();
        String startTime = EvideoTimeUtil.format(startDate.getTime(), dateFormat);
        String endTime = EvideoTimeUtil.format(endDate.getTime(), dateFormat);
        String dateStr2 = getContext().getResources().getString(R.string.date_str2);
        mTvDate.setText(String.format(dateStr2, startTime, endTime));

        createDateStart = EvideoTimeUtil.format(startDate.getTime(), dateFormat2);
        createDateEnd = EvideoTimeUtil.format(endDate.getTime(), dateFormat2);
        // The first load is sent with countyId still at its initial value, the same as before any
        // area is chosen.
        getOrderTotal(countyId, createDateStart, createDateEnd);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.statistics_ll_area:
                // The territory list is requested again on every tap, and the dialog opens from
                // the callback rather than here.
                mTerritoryControl.getTerritoryList();
                break;
            case R.id.statistics_ll_date:
                mDateDialog.showDialog();
                break;

            default:
                break;
        }
    }


    /**
     * 统计按商户编号和地区编号及时间段区间查询订单总数量和总金额
     */
    private void getOrderTotal(String countyId,String createDateStart,String createDateEnd) {
        Log.v(ReportFragment.class.getSimpleName(), "response_isLogin:" + SPUtils.isLogin(getContext()));
        Log.v(ReportFragment.class.getSimpleName(), "response_merchantId:" + SPUtils.getUsercode(getContext()));
        Log.v(ReportFragment.class.getSimpleName(), "response_countyId:" + countyId);
        Log.v(ReportFragment.class.getSimpleName(), "response_createDateStart:" + createDateStart);
        Log.v(ReportFragment.class.getSimpleName(), "response_createDateEnd:" + createDateEnd);
        // The login flag and user code are read from SPUtils on each call, so the request reflects
        // the stored session at that moment.
        HttpRequestTool.getIntance().getorderTotalList(
                SPUtils.isLogin(getContext()),
                SPUtils.getUsercode(getContext()),
                countyId,
                createDateStart,
                createDateEnd,
                new HttpRequestTool.HttpRequestCallBack<StatisticsList>() {
                    @Override
                    public void onSuccess(BaseResponse<StatisticsList> response) {
                        // The new result replaces the adapter's rows instead of being appended.
                        mStatisticsAdapter.setDatas(response.getAttributes().result);
                        // A total row is added at the end only when both the overall count and the
                        // overall price are non-empty; it carries only those two fields.
                        if (!TextUtils.isEmpty(response.getAttributes().totalAllCount) && !TextUtils.isEmpty(response.getAttributes().totalAllPrice)) {
                            StatisticsList.StatisticsItem item = new StatisticsList().new StatisticsItem();
                            item.totalCount = response.getAttributes().totalAllCount;
                            item.totalPrice = response.getAttributes().totalAllPrice;
                            mStatisticsAdapter.addLastItem(item);
                        }
                    }
                    @Override
                    public void onFail(String msg) {
                        // No figures are left that don't match the area and dates now shown.
                        mStatisticsAdapter.setDatas(new ArrayList<StatisticsList.StatisticsItem>());
                    }
                }
        );
    }


}
