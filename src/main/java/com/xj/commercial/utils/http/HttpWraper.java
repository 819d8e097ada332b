/*
 * Each public method issues one named server call. If a task with the same ATaskMark is still
 * recorded in HttpAsyncTask, the method instead points that task's tracker at the new callback
 * rather than sending a duplicate. Request values are gathered into a map and serialized by
 * JsonUtil.MapToJson into a single "json" form field. The result reaches the callback through an
 * EmptyTracker. The class passed to sendRequest decides whether "attributes" is parsed into a bean
 * or left as a string.
 */
package com.xj.commercial.utils.http;

import com.xj.commercial.application.MyApplication;
import com.xj.commercial.core.IResultCallback;
import com.xj.commercial.module.bean.MerchantDetail;
import com.xj.commercial.module.bean.OrderCountList;
import com.xj.commercial.module.bean.VersionResult;
import com.xj.commercial.task.mark.ATaskMark;
import com.xj.commercial.task.tracker.ATaskTracker;
import com.xj.commercial.task.tracker.EmptyTracker;
import com.xj.commercial.utils.JsonUtil;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Http异步请求封装
 */
public class HttpWraper {

    private MyApplication mAppContext;
    private HttpRequestScheduler mHttpRequestSchduler;

    public HttpWraper(MyApplication context, HttpRequestScheduler requestSchduler) {
        this.mAppContext = context;
        this.mHttpRequestSchduler = requestSchduler;
    }

    /**
     * 缺省接管任务
     */
    protected void takeoverExistTask(ATaskMark taskMark, IResultCallback callback) {
        // If the task finished between isTaskExsit and this lookup, nothing is changed and no
        // request is sent for this call.
        HttpAsyncTask httpTask = HttpAsyncTask.getTaskFromRecord(taskMark);
        if (httpTask != null) {
            ATaskTracker taskTracker = httpTask.getTaskTracker();
            // The callback is swapped only when a tracker exists and holds a different callback.
            if (taskTracker != null && taskTracker.getResulCallback() != callback) {
                taskTracker.setResulCallback(callback);
            }
        }
    }

    /**
     * 退出登录
     */
    public void logout(String merchantId, ATaskMark taskMark, IResultCallback callback) {
        if (HttpAsyncTask.isTaskExsit(taskMark)) {
            takeoverExistTask(taskMark, callback);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            Map<String, Object> map = new HashMap<String, Object>();
            // The login state is read from SPUtils when the call is made, not passed in by the
            // caller.
            map.put("isLogin", SPUtils.isLogin(mAppContext));
            map.put("merchantId", merchantId);
            params.put("json", JsonUtil.MapToJson(map));
            EmptyTracker tracker = new EmptyTracker(mAppContext, callback);
            // A null class delivers the raw "attributes" string.
            mHttpRequestSchduler.sendRequest("xunjieMerchantInfoInterfaceController.do?loginOut",
                    params, taskMark, tracker, null);
        }
    }

    /**
     * 提现
     *
     * @param merchantId        当前的商家id
     * @param cardNo            提现卡号
     * @param drawType          提现类型
     * @param drawName          提现人姓名
     * @param openBankAddress   开户行
     * @param money             提现金额
     */
    public void withdrawCash(String merchantId, String cardNo, int drawType, String drawName, String openBankAddress,
                             String money, ATaskMark taskMark, IResultCallback callback) {
        if (HttpAsyncTask.isTaskExsit(taskMark)) {
            takeoverExistTask(taskMark, callback);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("isLogin", SPUtils.isLogin(mAppContext));
            map.put("merchantId", merchantId);
            map.put("cardNo", cardNo);
            // drawType goes into the JSON as a number; money is sent as text under the key
            // drawMoney.
            map.put("drawType", drawType);
            map.put("drawName", drawName);
            map.put("drawMoney", money);
            //开户行不为空时才设置开户行参数
            if (!TextUtil.isEmpty(openBankAddress)) {
                map.put("openBankAddress", openBankAddress);
            }
            params.put("json", JsonUtil.MapToJson(map));
            EmptyTracker tracker = new EmptyTracker(mAppContext, callback);
            mHttpRequestSchduler.sendRequest("xunjieMerchantWithdrawPriceInterfaceController.do?withdrawCash",
                    params, taskMark, tracker, null);
        }
    }

    /**
     * 刷新排位
     */
    public void refreshRank(String merchantId, ATaskMark taskMark, IResultCallback callback) {
        if (HttpAsyncTask.isTaskExsit(taskMark)) {
            takeoverExistTask(taskMark, callback);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            Map<String, Object> map = new HashMap<String, Object>();
            // Only merchantId is sent; unlike logout, no login state is included.
            map.put("merchantId", merchantId);
            params.put("json", JsonUtil.MapToJson(map));
            EmptyTracker tracker = new EmptyTracker(mAppContext, callback);
            mHttpRequestSchduler.sendRequest("xunjieMerchantInfoInterfaceController.do?refreshSorting",
                    params, taskMark, tracker, null);
        }
    }

    /**
     * 获取订单条数
     */
    public void getOrderCount(String sysUserId, ATaskMark taskMark, IResultCallback callback) {
        if (HttpAsyncTask.isTaskExsit(taskMark)) {
            takeoverExistTask(taskMark, callback);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("sysUserId", sysUserId);
            // clientType is fixed at "2" for this client.
            map.put("clientType", "2");
            params.put("json", JsonUtil.MapToJson(map));
            EmptyTracker tracker = new EmptyTracker(mAppContext, callback);
            // With OrderCountList.class, the "attributes" string is parsed into an OrderCountList
            // before reaching the callback.
            mHttpRequestSchduler.sendRequest("xunjieOrderInfoInterfaceController.do?orderCount",
                    params, taskMark, tracker, OrderCountList.class);
        }
    }

    /**
     * 获取版本信息
     */
    public void getVersion(ATaskMark taskMark, IResultCallback callback) {
        if (HttpAsyncTask.isTaskExsit(taskMark)) {
            takeoverExistTask(taskMark, callback);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            Map<String, Object> map = new HashMap<String, Object>();
            // No user identity is sent; the platform is fixed at "android".
            map.put("platforms", "android");
            map.put("clientType", "2");
            params.put("json", JsonUtil.MapToJson(map));
            EmptyTracker tracker = new EmptyTracker(mAppContext, callback);
            mHttpRequestSchduler.sendRequest("xunjieVersionManageInterfaceController.do?version",
                    params, taskMark, tracker, VersionResult.class);
        }
    }

    /**
     * 获取个人信息详情
     */
    public void getUserDetail(String id, String isLogin, ATaskMark taskMark, IResultCallback callback) {
        if (HttpAsyncTask.isTaskExsit(taskMark)) {
            takeoverExistTask(taskMark, callback);
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", id);
            // Here isLogin is a caller-supplied string, unlike logout and withdrawCash, which read
            // it from SPUtils.
            map.put("isLogin", isLogin);
            Map<String, String> params = new HashMap<String, String>();
            params.put("json", JsonUtil.MapToJson(map));
            EmptyTracker tracker = new EmptyTracker(mAppContext, callback);
            mHttpRequestSchduler.sendRequest("xunjieMerchantInfoInterfaceController.do?getDetail",
                    params, taskMark, tracker, MerchantDetail.class);
        }
    }
}
