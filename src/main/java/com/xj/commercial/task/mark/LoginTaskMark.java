package com.xj.commercial.task.mark;

/**
 * 登录界面接口冲洗开关
 */
public class LoginTaskMark extends ATaskMark {

}
