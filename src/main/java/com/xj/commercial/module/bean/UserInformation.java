/*
 * Holds the logged-in user's profile; DataCache keeps one and fills id, login state, phone, head
 * image and name from a merchant detail.
 */
package com.xj.commercial.module.bean;

import java.io.Serializable;

public class UserInformation implements Serializable {
    public String id;
    public String merchantName; //登录用名
    public String mobileNumber; //注册手机号
    public String headImage;//头像
    public String email;
    public String isLogin;     //是否登陆   0为登录，1为已登陆
    public String minuteAddress;
    public String areaId; //所在城区编码
    public String logo;
}
