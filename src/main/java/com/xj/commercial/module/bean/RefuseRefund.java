package com.xj.commercial.module.bean;

/**
 * Carries the order number whose refund is refused.
 */
public class RefuseRefund {
    public String orderNo;
}
