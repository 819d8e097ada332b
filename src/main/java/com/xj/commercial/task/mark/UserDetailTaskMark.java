package com.xj.commercial.task.mark;

/**
 * 详情接口冲洗开关
 */
public class UserDetailTaskMark extends ATaskMark {

}
