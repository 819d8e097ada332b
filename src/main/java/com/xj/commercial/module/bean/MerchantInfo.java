/*
 * Holds a merchant's full profile: login, address and position, bank account, licence and
 * certificate images, contact person and status codes. Flags are kept as strings and read through
 * the helper methods, which call equals on the constant, so a null field counts as false rather
 * than throwing.
 */
package com.xj.commercial.module.bean;

public class MerchantInfo {
    public String password; //密码
    public String areaId;
    public String address; //门店地址
    public String bankOpenCardId; //银行账号
    public String bankOpenDepart; //支行
    public String bankOpenName; //账号姓名
    public String bussinessNumber; //执照号码
    public String bussinessImage; //营业执照图片
    public int bussinessYear; //成立年限
    public String id; //商家Id
    public String introduction; //商家简介
    public String isFind; //商家是否申请了上门服务
    /**
     * OPEN and CLOSE are the isFind values.
     */
    public static final String OPEN = "1";
    public static final String CLOSE = "0";
    public String lat; //纬度
    public String lon;
    public String linkMan;
    public String mobileNumber;
    public String merchantName;

    /**
     * Five numbered slots hold extra certificate images, each paired with its own display name
     * field.
     */
    public String otherImage1;
    public String otherImage1Name; //其他证件上传文件别名
    public String otherImage2;
    public String otherImage2Name;
    public String otherImage3;
    public String otherImage3Name;
    public String otherImage4;
    public String otherImage4Name;
    public String otherImage5;
    public String otherImage5Name;

    public String sex; //性别
    public String logo; //头像
    public String status; //入住状态
    public String merchantType;
    public String idCardPhoneFront;
    public String idCardPhoneBack;
    public String linkPhone; //联系电话
    public String city; //所在城区
    public String county; //所在城区

    public boolean isOpenFind(){
        return OPEN.equals(isFind);
    }
    /**
     * status "1" counts as entered and "0" as under approval; any other value, including null,
     * makes both methods false.
     */
    public boolean isEPEnter(){
        return "1".equals(status);
    }
    public boolean isApporving(){
        return "0".equals(status);
    }

}
