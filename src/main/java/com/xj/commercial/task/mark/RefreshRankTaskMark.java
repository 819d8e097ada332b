package com.xj.commercial.task.mark;

/**
 * 刷新排行接口冲洗开关
 */
public class RefreshRankTaskMark extends ATaskMark {

}
