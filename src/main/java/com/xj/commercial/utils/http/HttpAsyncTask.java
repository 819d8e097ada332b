/*
 * Runs one POST request on a background worker and reports the outcome to an ATaskTracker through
 * numbered progress updates. The constructor records the task in a static table keyed by its
 * ATaskMark, and doInBackground removes it, so other code can find or take over a request that is
 * still running. The reply must be JSON with a "success" flag. On success, "attributes" is parsed
 * into mClazz, or kept as a string when no class is given. Every error path publishes
 * UPDATE_FAILURE with an exception and a message, or with an ErrorResult.
 */
package com.xj.commercial.utils.http;

import android.util.Log;

import com.squareup.okhttp.Response;
import com.xj.commercial.application.MyApplication;
import com.xj.commercial.core.AsyncTask;
import com.xj.commercial.module.bean.ErrorResult;
import com.xj.commercial.task.mark.ATaskMark;
import com.xj.commercial.task.tracker.ATaskTracker;
import com.xj.commercial.utils.GsonParser;
import com.xj.commercial.utils.MLog;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http异步请求任务
 */
public final class HttpAsyncTask extends AsyncTask<Object, Object, Object> {

    /**
     * Progress codes sent as the first value of each publishProgress call and switched on in
     * onProgressUpdate.
     */
    private static final int UPDATE_START = 1;
    private static final int UPDATE_LOADING = 2;
    private static final int UPDATE_FAILURE = 3;
    private static final int UPDATE_SUCCESS = 4;
    /**上下文**/
    private MyApplication mAppContext;
    private OkHttpClientManager mOkHttpClientMgr;
    /**
     * A static, synchronized table shared by all tasks. Putting a mark that is equal to one
     * already recorded replaces the earlier task.
     */
    private static Hashtable<ATaskMark, HttpAsyncTask> taskRecordMap = new Hashtable<ATaskMark, HttpAsyncTask>();

    private ATaskMark taskMark;
    private ATaskTracker mTaskTracker;

    private int executionCount = 0;
    private String charset = "UTF-8";
    /**
     * Target type for the "attributes" string; when it is null, the raw string is delivered as the
     * result.
     */
    private Class<?> mClazz;

    public HttpAsyncTask(MyApplication appContext, OkHttpClientManager okHttpClientMgr,
                         ATaskMark taskMark, ATaskTracker taskTracker, Class<?> clazz) {
        super();
        this.mTaskTracker = taskTracker;
        this.mAppContext = appContext;
        this.mOkHttpClientMgr = okHttpClientMgr;
        this.taskMark = taskMark;
        this.mClazz = clazz;
        // Registering in the constructor makes isTaskExsit true even before the task is executed.
        taskRecordMap.put(taskMark, this);
    }

    /**
     * Makes one attempt, posting to the base URL from HttpConfig plus postUrl. Cancellation is
     * checked before sending and again before handling, so a task cancelled mid-request reports
     * nothing. Any exception, including a JSONException from handleResponse, becomes an
     * UPDATE_FAILURE update whose message names the exception type.
     */
    private void makeRequestWithRetries(String postUrl, Map<String, String> mapParams) throws IOException {
        Log.d("HttpAsyncTask", "url :" + postUrl + ",\nparams:" + mapParams);

        try {
            if (!isCancelled()) {
                Response response = mOkHttpClientMgr.getPostDelegate().post(
                        HttpConfig.getServiceUrl() + postUrl, mapParams);
                if (!isCancelled()) {
                    handleResponse(response);
                }
            }
        } catch (UnknownHostException e) {
            publishProgress(UPDATE_FAILURE, e, executionCount, "unknownHostException：can't resolve host");
        } catch (IOException e) {
            publishProgress(UPDATE_FAILURE, e, executionCount, "IOException：can't resolve host");
        } catch (NullPointerException e) {
            publishProgress(UPDATE_FAILURE, e, executionCount, "NullPointerException：can't resolve host");
        } catch (Exception e) {
            publishProgress(UPDATE_FAILURE, e, executionCount, "Exception：can't resolve host");
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object doInBackground(Object... params) {
        // params[0] is the URL path and params[1] the form fields, in the order
        // HttpRequestScheduler.executeOnExecutor passes them.
        try {
            MLog.d("start  doInBackground");
            publishProgress(UPDATE_START);
            makeRequestWithRetries((String) params[0], (Map<String, String>) params[1]);
        } catch (Exception e) {
            e.printStackTrace();
            publishProgress(UPDATE_FAILURE, e, executionCount, e.getMessage());
        }
        // Removed after success or failure alike, so a later call with the same mark starts a new
        // request instead of taking this one over.
        taskRecordMap.remove(taskMark);
        return null;
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        // Going through String.valueOf lets any boxed number or string code parse to an int.
        int state = Integer.valueOf(String.valueOf(values[0]));
        switch (state) {
            case UPDATE_START:
                if (taskMark != null) {
                    taskMark.setTaskStatus(ATaskMark.TASK_DOING);
                }
                break;
            case UPDATE_LOADING:
                if (taskMark != null) {
                    taskMark.setTaskStatus(ATaskMark.TASK_DOING);
                }

                break;

            // The failure payload is [1] an Exception, [2] executionCount, [3] an ErrorResult or a
            // message string. Any other type in [3] falls back to "Bad Request".
            case UPDATE_FAILURE:
                if (mTaskTracker != null && taskMark != null) {
                    ErrorResult er;
                    if (values[3] instanceof ErrorResult) {
                        er = (ErrorResult) values[3];
                    } else if (values[3] instanceof String) {
                        er = new ErrorResult((String) values[3]);
                    } else {
                        er = new ErrorResult("Bad Request");
                    }
                    mTaskTracker.handleInvokeFailed(taskMark, (Exception) values[1],
                            er);
                }

                break;
            // values[1] is the parsed result published by handleResponse.
            case UPDATE_SUCCESS:
                if (mTaskTracker != null && taskMark != null) {
                    mTaskTracker.handleInvokeOver(taskMark, values[1]);
                }
                break;
            default:
                break;
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }

    /**
     * Reads the body once into a string. A non-2xx status is a failure regardless of the body. For
     * example, {"success":true,"attributes":"..."} yields a result, {"success":false,...} yields
     * the server's ErrorResult, and a body without "success" is a server error. A missing
     * "attributes" or a non-JSON body throws JSONException to the caller.
     */
    private void handleResponse(Response response) throws IOException, JSONException {

        int statusCode = response.code();
        String content = response.body().string();
        Log.d("HttpAsyncTask", "response response:" + response + ",content:" + content);
        if (!response.isSuccessful()) {
            // Error handing
            publishProgress(UPDATE_FAILURE, new Exception("状态码=" + statusCode), executionCount, "Exception：can't resolve host");
        } else {
            JSONObject json = new JSONObject(content);
            if (json.has("success")) {
                if (json.getBoolean("success")) {
                    String attributes = json.getString("attributes");
                    Object result = null;
                    if (mClazz != null) {
                        result = GsonParser.parseContent(attributes, mClazz);
                    } else {
                        result = attributes;
                    }
                    if (mTaskTracker != null) {
                        // This runs on the executor thread, before the UPDATE_SUCCESS update
                        // reaches handleInvokeOver.
                        mTaskTracker.handleInvokeResult(result);
                    }
                    publishProgress(UPDATE_SUCCESS, result);
                } else {
                    // The whole body is parsed as ErrorResult. Its msg becomes the exception
                    // message, and the object itself becomes values[3], so onProgressUpdate uses
                    // it directly.
                    ErrorResult errResult = GsonParser.parseContent(content,
                            ErrorResult.class);
                    publishProgress(UPDATE_FAILURE, new Exception(errResult.getMsg()), executionCount, errResult);
                }

            } else {
                publishProgress(UPDATE_FAILURE, new Exception("服务器内部错误"), executionCount, "Server error");
            }
        }
    }


    /**
     * True from construction until doInBackground finishes and removes the entry.
     */
    public static boolean isTaskExsit(ATaskMark taskMark) {
        return taskRecordMap.get(taskMark) != null;
    }

    public static HttpAsyncTask getTaskFromRecord(ATaskMark taskMark) {
        return taskRecordMap.get(taskMark);
    }

    public ATaskTracker getTaskTracker() {
        return mTaskTracker;
    }

}
