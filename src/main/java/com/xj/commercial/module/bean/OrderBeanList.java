package com.xj.commercial.module.bean;

import java.io.Serializable;
import java.util.List;

//这个地方多包装了一层
public class OrderBeanList implements Serializable {
    /**
     * Holds the OrderBean entries; Serializable like its elements.
     */
    public List<OrderBean> list;
}
