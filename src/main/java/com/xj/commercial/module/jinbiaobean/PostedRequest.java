/*
 * Read-only bid entry pairing the demand (WanMap) with its status code, its display text and the
 * bidding merchants. Each BidMerchantListBean status marks which merchant won.
 */
package com.xj.commercial.module.jinbiaobean;

import java.util.List;

/**
 * 一条已竞标的需求：需求内容、竞标状态和参与的商家
 */
public class PostedRequest {

    private WanMap wanMap;
    private String status; //"1" 进行中
    private String postStatusTips; //状态文字
    private List<BidMerchantListBean> merchantList;

    public WanMap getWanMap() {
        return wanMap;
    }

    public String getStatus() {
        return status;
    }

    public String getPostStatusTips() {
        return postStatusTips;
    }

    public List<BidMerchantListBean> getMerchantList() {
        return merchantList;
    }
}
