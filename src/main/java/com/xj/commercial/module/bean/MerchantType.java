/*
 * Mutable pair of a type name and the services under it. The getter returns the same list instance
 * that was set, not a copy, so changes to it show through both.
 */
package com.xj.commercial.module.bean;

import java.util.List;

/**
 * 一个服务类型和它下面的服务，在本地按 serviceType 分组得到
 */
public class MerchantType {

    private String merchantType;
    private List<MerchantService> merchantServiceList;

    public String getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public List<MerchantService> getMerchantServiceList() {
        return merchantServiceList;
    }

    public void setMerchantServiceList(List<MerchantService> merchantServiceList) {
        this.merchantServiceList = merchantServiceList;
    }
}
