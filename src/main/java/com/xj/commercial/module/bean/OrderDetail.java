/*
 * Holds the full detail of one order in four parts: the order itself, the client's company, the
 * contact address and a refund reason, plus the order type and two config strings. Each part is an
 * inner, non-static class, so its instances exist only tied to an OrderDetail.
 */
package com.xj.commercial.module.bean;

public class OrderDetail {

    public OrderInfo orderInfo;
    public ClinetCompany clinetCompany;
    public ClientAddressInter clientAddressInter;
    public XunjieRefundReason xunjieRefundReason;

    public String orderType;
    public String configReview ;
    public String configReceive;

    public class XunjieRefundReason{
        public String refundReason; //拒绝退款的理由
    }

    public class OrderInfo{
        public String clinetId;
        public String clientName;
        public String merchantName;
        public String merchantId; // 商家ID
        public String orderNo; //订单号
        public String orderStatus;
        public String paymentStatu;
        public String merchalistStatus; //货物状态：1待收货 2已收货(已结案) 3待认证 4待注销 5注销中 6注销完成
        public String clientlistStatus; // 客户状态1商家-客户状态：1:待入住-已插入合同记录但未入住，2:已入住-签署合同并由金蝶创建账套
        public String serverName; //服务包名称
        public String servicePackageName;//品牌名称
        public String servicesSubNameName;
        public String consigneeNo ;
        public String merchantServiceId;
        public String consigneeTime ;

        /**
         * Deposit and total are boxed Double, so either can be null when absent; unboxing a null
         * one throws NullPointerException.
         */
        public Double depositPrice;
        public Double totalprice;
        public String paymentTime;

        /**
         * createTime is a string here, while OrderBean keeps it as a Long.
         */
        public String createTime;
    }
    public class ClinetCompany{
        public String companyName; //客户名称
        public String companyAddress; //公司地址
        public String registeredCapital; //注册资金
        public String partner;//合伙人
        public String isDefault;//1:个人独资企业 2:合伙企业 3:有限责任公司（一人） 4:有限责任公司（两人及以上) 5:个体工商户 6:私营股份有限公司 7.股份合作制
        public String beixuanNameOne;// 备选名称
        public String beixuanNameTwo;
        public String officerName; //负责人姓名
        public String officerPhone;//负责人电话
        public String companyId;
        /**
         * taxAccount and subBranch start as empty strings rather than null, so reading them before
         * they are set gives an empty value.
         */
        public String taxAccount = ""; //	是	string	税务编码
        public String subBranch= ""; //	是	string	支行
        public String companyPrices ; //投入成本

    }

    public class ClientAddressInter{

        public String id; //地址id
        public String linkPerson; //联系人
        public String linkPhone; //联系电话
        public String address; //联系地址
        public String createTime; //创建时间
    }

}
