/*
 * Read-only wrapper around a list of MerchantService entries.
 */
package com.xj.commercial.module.bean;

import java.util.List;

public class MerchantServiceList {

    private List<MerchantService> serviceList;

    public List<MerchantService> getServiceList() {
        return serviceList;
    }
}
