/*
 * Base for result handlers. Subclasses implement handleInvokeResult, and handleParserContent turns
 * JSON into an object through GsonParser. The final handleInvokeOver or handleInvokeFailed marks
 * the task complete or failed and then forwards the outcome to the screen callback.
 */
package com.xj.commercial.task.tracker;

import com.xj.commercial.core.IResultCallback;
import com.xj.commercial.module.bean.ErrorResult;
import com.xj.commercial.task.mark.ATaskMark;
import com.xj.commercial.utils.GsonParser;

import java.lang.ref.WeakReference;

/**
 * 数据解析处理器
 */
public abstract class ATaskTracker {
	/**
	 * 各界面回调接口
	 */
	private WeakReference<IResultCallback> mResultCallbackRef;
	
	public ATaskTracker(IResultCallback resultCallback) {
		// The weak reference lets the callback's owner be collected; once that happens,
		// getResulCallback returns null and results are dropped.
		mResultCallbackRef = new WeakReference<IResultCallback>(resultCallback);
	}
	
	public Object handleParserContent(String content, Class<?> parserClass){
		return GsonParser.parseContent(content, parserClass);
	}

	
	public void setResulCallback(IResultCallback resultCallback) {
		mResultCallbackRef = new WeakReference<IResultCallback>(resultCallback);
	}

	public IResultCallback getResulCallback() {
		return mResultCallbackRef.get();
	}
	
	/** 具体的各task之间的数据解析及处理 **/
	public abstract void handleInvokeResult(Object result);

	/** 执行解析回调 **/
	public final void handleInvokeOver(ATaskMark taskMark, Object result) {
		// Status is set before the callback runs, so the receiver already sees isLoadComplete as
		// true.
		taskMark.setTaskStatus(ATaskMark.TASK_COMPLETE);
		IResultCallback resultCallback = getResulCallback();
		if (resultCallback != null) {
			// Exceptions thrown by the callback are printed and not passed back to the caller.
			try {
				resultCallback.receiveResult(taskMark,null, result); // 结果返回给界面
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public final void handleInvokeFailed(ATaskMark taskMark, Exception actionExp, ErrorResult result) {
		taskMark.setTaskStatus(ATaskMark.TASK_ERROR);
		IResultCallback resultCallback = getResulCallback();
		if (resultCallback != null) {
			try {
				resultCallback.receiveResult(taskMark,actionExp, result); // 结果返回给界面
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
