/*
 * Holds one service's prices, type and name, the ids of its chosen sub-services and the full
 * option list; isCheck maps the chosen ids to option names.
 */
package com.xj.commercial.module.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceDetail implements Serializable {
    public float priceAfter;
    public String serviceId;
    public String id;
    public int serviceMonthCount;
    public float priceFront;
    public String menuName;
    public String descriptions; //这个地方不是服务介绍是品牌介绍
    public String serviceSubName; //服务名称 不包括价格添加

    public String serviceType;
    public String serviceSubIds; //对象中唯一的子项id


    public List<ServiceSubIdListBean> serviceSubIdList; //所有选项 包括id和 name

    // 判断名称是否属于已选子服务
    public boolean isCheck(String name){
        // Splits the comma-separated ids, takes the name of each id's first matching option, then
        // tests name against those names. E.g. "4,7" with options 4 and 7 checks both names; an id
        // with no option is skipped. A null serviceSubIds or serviceSubIdList throws
        // NullPointerException.
        String[] ids = serviceSubIds.split(",");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            String aid = ids[i];
            for (ServiceSubIdListBean b : serviceSubIdList) {
                if(aid.equals(b.id)) {
                    list.add(b.serviceName);
                    break;
                }
            }
        }
        return list.contains(name);
    }

    public static class ServiceSubIdListBean {
        /**
         * id : 4
         * serviceName : 现金银行管理
         */
        public String id; //这里的id是后台申请是自动生成的
        public String serviceName; //这里不包括价格说明
    }
}
