package com.xj.commercial.module.bean;

import java.io.Serializable;

public class ServiceInfo implements Serializable {
    /**
     * createDate : 1483128127000
     * id : 1
     * isRelease : 1
     * menuName : 虚拟品名111
     * price : 0.0
     * releaseDate : 1483188998000
     * serviceName : 服务名称
     * serviceSubName : 子服务名称
     */

    public String createDate; //删除选项用这个做唯一键
    public String id; //商家服务的id
    /**
     * A String here but an int in MerchantService, so compare it as text.
     */
    public String isRelease;  // true:已发布 false:未发布
    public String menuName; //  菜单名称
    public String price; //服务价格
    public String releaseDate; //发布日期
    public String serviceName; // 服务名称 这个名称不太清楚
    public String serviceSubName; // 品牌名称 这个名称不太清楚

}
