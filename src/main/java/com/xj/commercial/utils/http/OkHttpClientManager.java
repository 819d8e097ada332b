/*
 * Wraps one shared OkHttpClient for form-encoded POST requests. Callers reach it through the
 * lazily created singleton's PostDelegate. post runs the call on the calling thread and returns
 * the raw Response. postAsyn enqueues the call, and deliverResult parses the body with Gson into
 * the type captured by the ResultCallback subclass. Both success and failure are posted to a
 * Handler on the main looper, so the callback methods run on the UI thread.
 */
package com.xj.commercial.utils.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * OkHttp 请求管理: 表单 POST, 同步(HttpAsyncTask)与异步(HttpRequestTool)两种
 */
public class OkHttpClientManager {

    private static final String TAG = "OkHttpClientManager";
    private static OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mDelivery;
    private Gson mGson;
    /**
     * An inner-class instance, so its methods use this manager's client and request builder.
     */
    private PostDelegate mPostDelegate = new PostDelegate();

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    public static OkHttpClientManager getInstance() {
        // Creates the instance on first use; the second null check inside the lock stops two
        // threads that both saw null from each building one.
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }

    public PostDelegate getPostDelegate() {
        return mPostDelegate;
    }

    /**
     * 异步表单 POST 到 HttpConfig.getServiceUrl() + action, 结果在主线程回调
     */
    public static <T> void postAsyn2(Map<String, String> params, String action, ResultCallback<T> callback) {
        // The request URL is the base service URL concatenated directly with action, with nothing
        // inserted between them.
        getInstance().getPostDelegate().postAsyn(HttpConfig.getServiceUrl() + action, params, callback);
    }

    private Request buildPostRequest(String url, Map<String, String> params) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // A null map yields an empty form body, which is still sent as a POST.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(url).post(builder.build()).build();
    }

    private <T> void deliverResult(final Request request, final ResultCallback<T> callback) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendFailedCallback(req, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read into a string before the status check, so the content is
                    // logged for error statuses too.
                    String content = response.body().string();
                    Log.d(TAG, "url :" + request.urlString() + ",\ncontent:" + content);
                    // A non-2xx status is reported through onError with the code in the message;
                    // for example, a 500 reply gives 状态码=500.
                    if (!response.isSuccessful()) {
                        sendFailedCallback(request, new Exception("状态码=" + response.code()), callback);
                        return;
                    }
                    // mType is the callback's generic argument; a parse failure here is caught
                    // below and routed to onError.
                    T result = mGson.fromJson(content, callback.mType);
                    sendSuccessCallback(result, callback);
                } catch (Exception e) {
                    // 读取失败或 json 解析失败
                    sendFailedCallback(request, e, callback);
                }
            }
        });
    }

    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback<?> callback) {
        // Posting to the main-looper Handler moves the callback off OkHttp's worker thread.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    private <T> void sendSuccessCallback(final T result, final ResultCallback<T> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result);
            }
        });
    }

    public class PostDelegate {

        /**
         * 同步表单 POST
         */
        public Response post(String url, Map<String, String> params) throws IOException {
            // execute() blocks until the reply arrives, so this must not be called on Android's
            // main thread.
            return mOkHttpClient.newCall(buildPostRequest(url, params)).execute();
        }

        public <T> void postAsyn(String url, Map<String, String> params, ResultCallback<T> callback) {
            deliverResult(buildPostRequest(url, params), callback);
        }
    }

    /**
     * 回调; 泛型参数即 json 解析的目标类型
     */
    public static abstract class ResultCallback<T> {

        /**
         * Target type for Gson, filled in by the constructor and read in deliverResult.
         */
        Type mType;

        public ResultCallback() {
            // Reads T from the concrete class's direct superclass, so each callback must be a
            // subclass that names T, for example new ResultCallback<Foo>() {}. A raw subclass
            // makes the cast to ParameterizedType fail.
            mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
