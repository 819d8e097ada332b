package com.xj.commercial.module.bean;

/**
 * Pairs an order status with how many orders have it.
 */
public class OrderCount {
    public String status;
    public int count;
}
