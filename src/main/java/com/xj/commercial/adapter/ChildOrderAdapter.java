/*
 * Lists an order's sub-orders, showing each row's start time and a status derived from the row's
 * place relative to the current step.
 */
package com.xj.commercial.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.module.bean.OrderBean;

public class ChildOrderAdapter extends XjBaseAdapter<OrderBean.OredeInfoNoes> {
    String status;
    /**
     * One-based number of the sub-order in progress; rows before it show as completed and rows
     * after it as not started.
     */
    int index;
    public ChildOrderAdapter(Context context,String status,int index) {
        super(context, R.layout.item_chiild_order);
        this.status = status;
        this.index = index;
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position, OrderBean.OredeInfoNoes model) {
        TextView child_order_date = (TextView) holder.getView(R.id.child_order_date);
        TextView child_order_status = (TextView) holder.getView(R.id.child_order_status);
        // With index 2, row 0 (number 1) is below 2 and gets the gray completed label, and row 1
        // matches and shows status in red. Row 2 onward gets the gray not-started label. An index
        // of 0 marks every row not started.
        if(index == (position+1)){
            child_order_status.setText(status);
            child_order_status.setTextColor(Color.RED);
        }else if((position+1)<index){
            child_order_status.setText("已完成");
            child_order_status.setTextColor(Color.GRAY);
        }else{
            child_order_status.setText("未开始");
            child_order_status.setTextColor(Color.GRAY);
        }
        child_order_date.setText(model.startTime);
    }
}
