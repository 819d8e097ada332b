/*
 * Pairs a push type with its message text; MSG_TYPE_ORDER names the order type, and toString
 * prints both fields.
 */
package com.xj.commercial.module.bean;

public class PushMsg {

    public String pushType;
    public String msg;

    public static final String MSG_TYPE_ORDER = "order";

    public PushMsg(String pushType,String msg) {
        this.pushType = pushType;
        this.msg = msg;
    }
    @Override
    public String toString() {
        return "PushMsg{" +
                "pushType='" + pushType + '\'' +
                ", msg=" + msg +
                '}';
    }
}
