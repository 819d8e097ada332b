/*
 * Shared constants: string keys, integration and upload type codes, order status codes, and add,
 * del and update type strings.
 */
package com.xj.commercial.utils;

public class Consts {

    /**  整型 使用积分 **/
    public static final int INTEGRATION_TYPE_USE = 0x1;
    /**  整型 获取积分 **/
    public static final int INTEGRATION_TYPE_GET = 0x2;
    /**  key 订单编号 **/
    public static final String KEY_ORDER_NUM = "key_order_num";
    /**  子订单编号 **/
    public static final String KEY_SUB_ORDER_NUM = "key_sub_order_num";

    /**
     * 订单信息改变
     */
    public static final String ACTION_MESSAGE_REFRESH = "action_message_refresh";

    /**
     * 先上传身份证，再上传财务信息
     */
    public static final int UPLOAD_CREDENTIAL = 0x1;
    /**
     * The UPLOAD_ values repeat the INTEGRATION_TYPE_ values 1 and 2, so a value alone does not
     * tell the two apart.
     */
    public static final int UPLOAD_FINANCE = 0x2;
    public static final String UPLOAD_PROCESS_TYPE = "upload_process_type";

    /**
     * 订单类型
     */
    public String STATUS_ORDER_WAIT = "1";
    /**
     * This field and the other order status strings, "1" to "7", are instance fields, unlike the
     * rest of this class, so reading them needs a Consts object.
     */
    public String STATUS_ORDER_DOING = "2";
    public String STATUS_ORDER_WAIT_PAYMENT = "3";
    public String STATUS_ORDER_WAIT_DELIVERY = "4";
    public String STATUS_ORDER_WAIT_APPROVED = "5";
    public String STATUS_ORDER_COMPLETED = "6";
    public String STATUS_ORDER_WAIT_RATED = "7";

    public static final String TYPE_ADD = "add";
    public static final String TYPE_DEL = "del";
    public static final String TYPE_UPDATE = "update";
    public static final String INTEGRATION_TYPE = "integration_type";
    /**
     * 登录来自于 ..
     */
    public static final String LOGIN_FROM = "login_from";
    /**
     * 订单描述
     */
    public static final String KEY_ORDER_DESC = "key_order_desc";

}
