/*
 * One log entry: a time string and its info text.
 */
package com.xj.commercial.module.bean;

public class DataTranferLog {
    //传入会计版---成功
    public String time;
    public String info;
}
