/*
 * Records which pairs of order and status have been read, using OrderReadStatus rows keyed by the
 * order number and status joined with an underscore.
 */
package com.xj.commercial.database.control;

import android.util.Log;

import com.xj.commercial.database.table.OrderReadStatus;
import com.xj.commercial.module.bean.OrderBean;

public class OrderReadStatusControl {

    private static OrderReadStatusControl mOrderReadStatusControl = null;

    private OrderReadStatusControl(){

    }

    /**
     * Creates the one shared instance lazily, on the first call.
     */
    public static OrderReadStatusControl getInstance(){
        if(mOrderReadStatusControl == null){
            mOrderReadStatusControl = new OrderReadStatusControl();
        }
        return mOrderReadStatusControl;
    }

    public boolean existOrder(OrderBean orderBean){
        // The row is only checked with exists() and never saved here; for example, order A1 in
        // status 2 gives the id A1_2, so a new status yields a new id and reads as unseen.
        OrderReadStatus orderReadStatus = new OrderReadStatus();
        orderReadStatus.id = orderBean.orderNo + "_" + orderBean.orderStatus;
        orderReadStatus.orderNo = orderBean.orderNo;
        orderReadStatus.state = orderBean.orderStatus;
        boolean exists = orderReadStatus.exists();
        Log.d("OrderReadStatusControl", orderReadStatus +" , exists :" + exists);
        return exists;
    }

    public void orderRead(OrderBean orderBean){
        OrderReadStatus orderReadStatus = new OrderReadStatus();
        orderReadStatus.id = orderBean.orderNo + "_" + orderBean.orderStatus;
        orderReadStatus.orderNo = orderBean.orderNo;
        orderReadStatus.state = orderBean.orderStatus;
        orderReadStatus.save();
    }

}
