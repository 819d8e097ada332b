/*
 * Holds one order row: number, type, status codes, payment state, prices, merchant, service and
 * client names, and a list of sub-orders. Type and payment codes are string constants in the
 * nested OrderType and PayState interfaces, and isShow combines the two to decide whether the
 * order is listed.
 */
package com.xj.commercial.module.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable{
    public String orderNo;
    public String orderType;
    //1待退款（A线上订单）订单提交后立即支付，程序对接顺丰，顺丰不能及时受理，你们公司通知我们顺丰由于某种原因无法服务；
    //2取消（A线上订单） 我们点取消给其预约服务人员电话及微信的接口通知客户（电话，地址，姓名，客服电话我们公司的），再服务开始前我们点取消，给其优惠券；
    //3退款拒绝（A线上）顺丰无法服务而我公司也不能服务，而新单没人接，只好给他退钱；
    //4完成退款（A或B）；
    //5待预约（B线下订单）
    //6退款申请（B）
    //7已翻色（A或B）
    //8已完成（A或B）
    //9退款完成（B）5->6->7;5->7->7;
    public String orderStatus;
    public String paymentTime;
    public String paymentStatu; //1未支付 2已支付
    /**
     * Payment state codes compared against paymentStatu; "3" is defined here besides the two noted
     * on the field.
     */
    public interface  PayState{
        String unPay ="1";
        String Pay_Down = "2";
        String Pay_Complete = "3";
    }

    public Double depositPrice;
    public Double totalprice; // 6888元

    public int rowCounts;
    public String imageUrl;

    public String merchantName;
    public String serviceName; //品牌
    public String servicesSubNameName; //服务名
    public String menuName;
    public String companyName; //要注册的公司
    public String merchantServiceId;

    public String clientId;
    public String clientName; //客户名称（公司名称）
    public String consineePhone; //联系电话
    //  商家-客户状态：1:待入住-已插入合同记录但未入住，2:已入住-签署合同并由金蝶创建账套
    public String clientlistStatus; // 商家已经签署了合同

    public String merchalistStatus; //货物状态：1待收货 2已收货(已结案) 3待认证 4待注销 5注销中 6注销完成
    public List<OredeInfoNoes> orderInfoNones;

    public String isKefu;
    /**
     * True only when isKefu is "0"; null or any other value gives false.
     */
    public boolean hasRequestedKefu(){
        return "0".equals(isKefu);
    }

    public String indexTime; //注册审批节点日期

    public Long createTime;
    public String isReview ;

    // A类订单未支付时不展示
    public boolean isShow() {
        // Hidden only when type is "A" and payment state is "1" together. E.g. type "A" with state
        // "2" shows; type "B" with state "1" shows; a null type shows.
        return !OrderType.OrderType_A.equals(orderType) || !PayState.unPay.equals(paymentStatu);
    }

    public interface OrderType{
        String OrderType_A = "A";
        String OrderType_B = "B";
    }

    /**
     * Sub-order entry, an inner class tied to its OrderBean.
     */
    public class OredeInfoNoes implements Serializable{

        public String orderNo; //子订单号
        public String startTime; //注册 计划托管人提前开始日期 //A期间
        public String paymentStatu; //托管状态
        public String price;

    }
}
