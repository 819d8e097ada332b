package com.xj.commercial.task.mark;

/**
 * 提现界面接口冲洗开关
 */
public class WithDrawsTaskMark extends ATaskMark {

}
