/*
 * Gathers the fields of a merchant service to be added and turns them into a key-value map for a
 * request, keyed by the field names.
 */
package com.xj.commercial.module.bean;

import java.util.HashMap;
import java.util.Map;

public class AddServiceInfo {
    public String merchantId; //商家id
    public String priceFront; //单价
    public String priceAfter; //现在价格
    public String serverMonthCount; //服务条数
    public String serverType; // 费用类型
    public String menuName; //品牌名称
    public String servicesSubNameName; //服务名称
    public String isLogin; //登录状态
    public String descriptions; //介绍
    public String serviceId; //服务id
    public String serviceSubId; //服务子id

    public Map<String, Object> getPostMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", merchantId);
        map.put("isLogin", isLogin);
        map.put("descriptions", descriptions);
        map.put("serviceId", serviceId);
        map.put("menuName", menuName);
        map.put("serviceSubId", serviceSubId);
        map.put("servicesSubNameName", servicesSubNameName);
        map.put("serverType", serverType);
        // Type "B" sends priceFront as "0" plus serverMonthCount; any other type, including null,
        // sends the entered priceFront and leaves serverMonthCount out. E.g. serverType "B",
        // priceAfter "99", serverMonthCount "12" gives priceFront "0", priceAfter "99",
        // serverMonthCount "12".
        if ("B".equals(serverType)) {
            map.put("priceFront", "0");
            map.put("priceAfter", priceAfter);
            map.put("serverMonthCount", serverMonthCount);
        } else {
            map.put("priceFront", priceFront);
            map.put("priceAfter", priceAfter);
        }
        return map;
    }
}
