/*
 * Holds one service a merchant has set up, with release flag, ordering, prices as floats and
 * service type.
 */
package com.xj.commercial.module.bean;

import java.io.Serializable;

public class MerchantService implements Serializable {
    public int isRelease; //是否发布 0表示未发布
    public String serviceNameName; //服务名称
    public String merchantServiceId; //详情功能使用
    public int serverMonthCount; //服务数量
    public int position; //排序
    public long createDate; //创建日期
    public String serviceType; //服务类型
    public float priceFront; //服务原价
    public float priceAfter;
    public String servicesSubNameName; //品牌名称
    public String menuName; //菜单名称

    /**
     * True only when serviceType is exactly "B"; null gives false.
     */
    public boolean isTypeB(){
        return "B".equals(serviceType);
    }

}
