package com.xj.commercial.module.bean.subbean;

/**
 * 一份交接的资料，status：0 未归还，1 归还中，2 已归还
 */
public class TansInfo {
    public String id;
    public String infoUrl; //资料图片
    public String infoName; //资料名称
    public String status;
}
