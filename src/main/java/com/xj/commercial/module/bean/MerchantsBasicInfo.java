/*
 * Holds the merchant's editable basic profile and copies every field into a request map under the
 * same names.
 */
package com.xj.commercial.module.bean;

import java.util.HashMap;
import java.util.Map;

public class MerchantsBasicInfo {

    public String merchantId;
    public String sex;
    public String linkPhone; //联系电话
    public String linkman;
    public String minuteAddress;
    public String areaId;
    public String introduction; // 介绍
    public String lat;
    public String lon;
    public String city;
    public String county;


    /**
     * All eleven fields are put even when null, so the map always carries the same keys; the keys
     * are spelled exactly as the fields, such as linkman and minuteAddress.
     */
    public Map<String, Object> getPostMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("merchantId", merchantId);
        map.put("linkPhone", linkPhone);
        map.put("linkman", linkman);
        map.put("minuteAddress", minuteAddress);
        map.put("sex", sex);
        map.put("introduction", introduction);
        map.put("areaId", areaId);
        map.put("city", city);
        map.put("county", county);
        map.put("lat", lat);
        map.put("lon", lon);
        return map;
    }
}
