package com.xj.commercial.task.mark;

/**
 * 订单数量接口冲洗开关
 */
public class OrderCountTaskMark extends ATaskMark {

}
