/*
 * Tracker whose handleInvokeResult does nothing, leaving only the inherited status updates and
 * callback delivery.
 */
package com.xj.commercial.task.tracker;

import com.xj.commercial.application.MyApplication;
import com.xj.commercial.core.IResultCallback;

/**
 * 空的Tracker
 */
public class EmptyTracker extends ATaskTracker {
	
	
	public EmptyTracker(MyApplication application,IResultCallback resultCallback) {
		super(resultCallback);
	}
	
	@Override
	public void handleInvokeResult(Object result) {

	}
}
