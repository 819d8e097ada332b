/*
 * Starts each request as a new HttpAsyncTask on one shared pool of three threads. At most three
 * requests run at once, and further ones wait in the pool's queue.
 */
package com.xj.commercial.utils.http;

import com.xj.commercial.application.MyApplication;
import com.xj.commercial.task.mark.ATaskMark;
import com.xj.commercial.task.tracker.ATaskTracker;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpRequestScheduler {

    private MyApplication mAppContext;
    private static final int HTTP_THREAD_COUNT = 3;
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            // The counter is static to this factory, so thread names go "#1", "#2", … across every
            // scheduler instance.
            Thread tread = new Thread(r, "HmtHttpWraper #" + mCount.getAndIncrement());
            // One step below normal priority, so network threads yield to the UI and other
            // normal-priority work.
            tread.setPriority(Thread.NORM_PRIORITY - 1);
            return tread;
        }
    };
    /**
     * Static, so all HttpRequestScheduler instances share these three threads.
     */
    private static final Executor executor = Executors.newFixedThreadPool(HTTP_THREAD_COUNT, sThreadFactory);

    public HttpRequestScheduler(MyApplication context) {
        super();
        this.mAppContext = context;
    }

    protected void post() {
    }

    protected void sendRequest(String method, Map<String, String> requestMap, ATaskMark taskMark,
                               ATaskTracker taskTracker, Class<?> clazz) {
        HttpAsyncTask mHttpAsyncTask = new HttpAsyncTask(mAppContext,
                OkHttpClientManager.getInstance(), taskMark, taskTracker, clazz);
        // The method path and the form map arrive in doInBackground as params[0] and params[1].
        mHttpAsyncTask.executeOnExecutor(executor, method, requestMap);
    }

}
