/*
 * Holds a title, message, order number and channel id, with a toString that prints all four
 * fields.
 */
package com.xj.commercial.module.bean;

public class CustomContent {
    public String title;
    public String msg;
    public String orderNo;
    public String channelId;

    @Override
    public String toString() {
        return "CustomContent{" +
                "title='" + title + '\'' +
                ", msg='" + msg + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", channelId='" + channelId + '\'' +
                '}';
    }
}
