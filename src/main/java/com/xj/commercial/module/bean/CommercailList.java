/*
 * Holds one page of merchants: a total count plus entries with name, rating, counts, position,
 * distance, logo and their city and district.
 */
package com.xj.commercial.module.bean;

import java.io.Serializable;
import java.util.List;

public class CommercailList implements Serializable {

    public int total;
    public List<Commercai> list;

    /**
     * Entries are inner classes tied to the enclosing list.
     */
    public class Commercai implements Serializable {
        public String id; //使用id来作为唯一键
        public String merchantName;// 名称
        public double scroe;// 平均评分
        public String commentQty; // 评论数量
        public String orderQty;//已售单数
        public double lon;//经度
        public double lat;//纬度
        public double distance;//相对于用户的距离
        public String logo; //商家logo
        public String bussinessYear; //成立年限
        public String city; //所在城区
        public String areaId; //所在城区id
        /**
         * Several names are packed into this one string, so split on commas to read them one by
         * one.
         */
        public String serverList; //对外展示的品牌名称、服务名称(以逗号分隔)

        public String county;
    }
}
