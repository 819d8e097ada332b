/*
 * Read-only holder of the merchant's points, kept as a string.
 */
package com.xj.commercial.module.bean;

public class MerchantIntegration {

    private String integral; //积分

    public String getIntegral() {
        return integral;
    }
}
