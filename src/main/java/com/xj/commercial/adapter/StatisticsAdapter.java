/*
 * Fills order-statistics rows with a running number, service name, order count and amount. The
 * final position is treated as the total row: its number becomes the statistics_total text and its
 * service name is blanked, while count and amount still come from that item.
 */
package com.xj.commercial.adapter;

import android.content.Context;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.module.bean.StatisticsList;

/**
 * 订单统计adapter
 */
public class StatisticsAdapter extends XjBaseAdapter<StatisticsList.StatisticsItem> {

    /**
     * Kept as a separate field set from the constructor argument.
     */
    private Context mContext;

    public StatisticsAdapter(Context context) {
        super(context, R.layout.item_statistics);
        mContext = context;
    }

    @Override
    protected void fillData(ViewHolderUtil holderUtil, int position, StatisticsList.StatisticsItem data) {
        TextView tvNumber = (TextView) holderUtil.getView(R.id.item_statistics_tv_number);
        TextView tvService = (TextView) holderUtil.getView(R.id.item_statistics_tv_service);
        TextView tvOrderNum = (TextView) holderUtil.getView(R.id.item_statistics_tv_order_num);
        TextView tvOrderMoney = (TextView) holderUtil.getView(R.id.item_statistics_tv_order_money);
        // Row numbers count from 1.
        tvNumber.setText(String.valueOf(position + 1));
        tvService.setText(data.service_name);
        // 最后一行为合计
        if (position == getCount() - 1) {
            tvNumber.setText(R.string.statistics_total);
            tvService.setText("");
        }
        tvOrderNum.setText(data.totalCount);
        tvOrderMoney.setText(data.totalPrice);
    }

}
