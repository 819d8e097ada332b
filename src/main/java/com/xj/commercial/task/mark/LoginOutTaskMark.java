package com.xj.commercial.task.mark;

/**
 * 退出界面接口冲洗开关
 */
public class LoginOutTaskMark extends ATaskMark {

}
