/*
 * Read-only bidder entry: status code and logo address, both kept as strings.
 */
package com.xj.commercial.module.jinbiaobean;

/**
 * 参与竞标的商家，status：0 参与，2 中标
 */
public class BidMerchantListBean {

    private String status;
    private String logo;

    public String getStatus() {
        return status;
    }

    public String getLogo() {
        return logo;
    }
}
