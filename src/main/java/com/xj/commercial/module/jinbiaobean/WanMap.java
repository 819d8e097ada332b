/*
 * Read-only block of a demand's fields: the requested service, city and area, plus the customer's
 * name, photo, phone, working years, order count, satisfaction and the bidder cap. Numeric fields
 * are primitives, so they read as 0 when never filled.
 */
package com.xj.commercial.module.jinbiaobean;

/**
 * 需求内容和发布需求的客户
 */
public class WanMap {

    private String serverName; //需要的服务
    private String city;
    private String areaName;
    private String nickname;
    private int workingFile; //执业年限
    private String headImage;
    private int salesCount; //成交单数
    private int peopleLimit; //竞标人数
    private float degree; //满意度
    private String phone;

    public String getServerName() {
        return serverName;
    }

    public String getCity() {
        return city;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getNickname() {
        return nickname;
    }

    public int getWorkingFile() {
        return workingFile;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public int getPeopleLimit() {
        return peopleLimit;
    }

    public float getDegree() {
        return degree;
    }

    public String getPhone() {
        return phone;
    }
}
