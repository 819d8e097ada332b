/*
 * Read-only holder of the merchant's balance; there is no setter.
 */
package com.xj.commercial.module.bean;

public class MerchantBalance {

    private float balance; //余额

    public float getBalance() {
        return balance;
    }
}
