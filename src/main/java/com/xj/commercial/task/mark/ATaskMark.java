/*
 * Holds a request's progress for one screen: a status among the four TASK_ values, a loading or
 * refresh type, and the last finish time. Trackers set the status when a result or a failure
 * arrives, and callers check it through isLoadComplete.
 */
package com.xj.commercial.task.mark;

/**
 * 界面接口冲洗开关
 */
public abstract class ATaskMark {
	/** 初始化 **/
	public static final int TASK_WAIT=0;
	/** 正在加载 **/
	public static final int TASK_DOING=1;
	/** 加载完毕 **/
	public static final int TASK_COMPLETE=2;
	/** 加载错误 **/
	public static final int TASK_ERROR=3;

	/** 加载数据 type **/
	public static final int TYPE_LOADING=0;
	/** 刷新数据**/
	public static final int TYPE_REFRESH=1;

	/** 上次加载完毕的时间戳 **/
	protected long lastExecuteTime;
	
	protected int taskStatus=TASK_WAIT;
	
	protected int taskType=TYPE_LOADING;
	
	
	/** 是否加载完毕了 */
	public boolean isLoadComplete(){
		// Only TASK_COMPLETE counts here; TASK_ERROR also returns false.
		return taskStatus==TASK_COMPLETE;
	}

	public long getLastExecuteTime() {
		return lastExecuteTime;
	}

	public void setLastExecuteTime(long lastExecuteTime) {
		this.lastExecuteTime = lastExecuteTime;
	}

	@Override
	public String toString() {
		return "ATaskMark [taskStatus=" + taskStatus + ", taskType=" + taskType
				+ ", lastExecuteTime=" + lastExecuteTime + "]";
	}

	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}




}
