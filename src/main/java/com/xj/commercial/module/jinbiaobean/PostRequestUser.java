/*
 * One customer demand holding both sides of a match. The top-level counts and scores describe this
 * merchant, while each MerchantListBean describes one entry of merchantList, the first being the
 * customer. Both classes implement Serializable, so the whole object can be stored as a
 * Serializable extra. No field has a setter.
 */
package com.xj.commercial.module.jinbiaobean;

import java.io.Serializable;
import java.util.List;

/**
 * 一条客户需求（wantId），merchantList 的第一项是发布需求的客户，其余字段是本商家的数据
 */
public class PostRequestUser implements Serializable {

    private String wantId;
    private String serverSubNameStr; //需要的子服务
    private int bussinessYear; //我的执业年限
    private float score; //我的满意度
    private int orderQty; //我的成交单数
    private List<MerchantListBean> merchantList;

    public String getWantId() {
        return wantId;
    }

    public String getServerSubNameStr() {
        return serverSubNameStr;
    }

    public int getBussinessYear() {
        return bussinessYear;
    }

    public float getScore() {
        return score;
    }

    public int getOrderQty() {
        return orderQty;
    }

    public List<MerchantListBean> getMerchantList() {
        return merchantList;
    }

    /**
     * Must stay Serializable: the outer object holds a list of these, and serializing it would
     * otherwise throw NotSerializableException.
     */
    public static class MerchantListBean implements Serializable {
        private String headImage;
        private String nickname;
        private String serverName; //需要的服务
        private float prices; //客户出价
        private int workingFile; //要求的执业年限
        private float degree; //满意度
        private int salesCount; //成交单数
        /**
         * Coordinates are strings and must be parsed before any distance math.
         */
        private String lat;
        private String lon;

        public String getHeadImage() {
            return headImage;
        }

        public String getNickname() {
            return nickname;
        }

        public String getServerName() {
            return serverName;
        }

        public float getPrices() {
            return prices;
        }

        public int getWorkingFile() {
            return workingFile;
        }

        public float getDegree() {
            return degree;
        }

        public int getSalesCount() {
            return salesCount;
        }

        public String getLat() {
            return lat;
        }

        public String getLon() {
            return lon;
        }
    }
}
