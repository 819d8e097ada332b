package com.xj.commercial.module.bean;

import java.util.List;

/**
 * Holds a list of per-status order counts.
 */
public class OrderCountList {
    public List<OrderCount> list;
}
