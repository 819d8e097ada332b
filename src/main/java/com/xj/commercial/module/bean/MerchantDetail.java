/*
 * Wraps a MerchantInfo; DataCache reads the phone, logo and name from it.
 */
package com.xj.commercial.module.bean;

public class MerchantDetail {
    public MerchantInfo merchantInfo;
}
