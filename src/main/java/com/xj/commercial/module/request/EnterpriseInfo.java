/*
 * Form data for merchant certification. The caller fills the public fields, and getPostMap copies
 * each one into a new HashMap for posting, under a key equal to its field name.
 */
package com.xj.commercial.module.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家入驻认证资料，字段名同 MerchantInfo
 */
public class EnterpriseInfo {
    public String merchantId; //商家Id
    public String merchantType; //0 企业，1 个人
    public String merchantName;
    public String bussinessNumber; //执照号码或身份证号
    public String bussinessImage; //营业执照图片或手持身份证照片
    public String bussinessYear; //成立年限
    public String cooperateContent;
    public String idCardPhoneFront;
    public String idCardPhoneBack;
    public String otherImage1;
    public String otherImage1Name; //其他证件上传文件别名
    public String otherImage2;
    public String otherImage2Name;
    public String otherImage3;
    public String otherImage3Name;

    public Map<String, Object> getPostMap() {
        // A fresh map is built on each call, so a caller can add extra keys without affecting
        // later calls.
        Map<String, Object> map = new HashMap<>();
        // Null fields are still put, as keys with null values; HashMap accepts them, so the
        // request code decides whether to drop or send them.
        map.put("merchantId", merchantId);
        map.put("merchantType", merchantType);
        map.put("merchantName", merchantName);
        map.put("bussinessNumber", bussinessNumber);
        map.put("bussinessImage", bussinessImage);
        map.put("bussinessYear", bussinessYear);
        map.put("cooperateContent", cooperateContent);
        map.put("idCardPhoneFront", idCardPhoneFront);
        map.put("idCardPhoneBack", idCardPhoneBack);
        map.put("otherImage1", otherImage1);
        map.put("otherImage1Name", otherImage1Name);
        map.put("otherImage2", otherImage2);
        map.put("otherImage2Name", otherImage2Name);
        map.put("otherImage3", otherImage3);
        map.put("otherImage3Name", otherImage3Name);
        return map;
    }
}
