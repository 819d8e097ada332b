package com.xj.commercial.core;

/**
 * 异步任务, 即 android.os.AsyncTask
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
