package com.xj.commercial.task.mark;

/**
 * 版本接口冲洗开关
 */
public class VersionTaskMark extends ATaskMark {

}
