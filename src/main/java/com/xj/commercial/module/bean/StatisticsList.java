/*
 * Holds overall totals of price and count plus per-service totals, all kept as strings.
 */
package com.xj.commercial.module.bean;

import java.io.Serializable;
import java.util.List;

public class StatisticsList implements Serializable {

    public String totalAllPrice;
    public String totalAllCount;
    public List<StatisticsItem> result;

    public class StatisticsItem implements Serializable{
        public String totalCount;
        public String totalPrice;
        public String service_name;
    }
}
