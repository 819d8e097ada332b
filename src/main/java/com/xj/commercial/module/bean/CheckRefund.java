package com.xj.commercial.module.bean;

/**
 * Carries the order number whose refund is checked.
 */
public class CheckRefund {
    public String orderNo;
}
