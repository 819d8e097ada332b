/*
 * Receives the outcome of a task identified by its ATaskMark, with an exception and a result
 * object.
 */
package com.xj.commercial.core;

import com.xj.commercial.task.mark.ATaskMark;

public interface IResultCallback {
    public void receiveResult(ATaskMark taskMark, Exception exception, Object result);
}
