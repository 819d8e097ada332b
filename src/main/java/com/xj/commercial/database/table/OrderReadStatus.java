/*
 * Holds one OrderReadStatus row as three text fields keyed by id; toString prints only orderNo and
 * state.
 */
package com.xj.commercial.database.table;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class OrderReadStatus extends BaseModel {
    public String id;

    public String orderNo;

    public String state;

    @Override
    public String toString() {
        return "OrderReadStatus{" +
                "orderNo='" + orderNo + '\'' +
                ", state='" + state + '\'' +
                '}';
    }
}
