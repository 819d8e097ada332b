/*
 * Wraps the merchant app's server calls behind one shared object. Each public request method packs
 * its arguments into a map, serializes it to JSON, and posts it as a single "json" form field to a
 * controller action path through OkHttpClientManager.postAsyn2. Replies arrive later as
 * BaseResponse objects. handleResponse decides success from isSuccess; on failure it toasts the
 * server message or a generic failure string, and it broadcasts a logout intent when obj is "1".
 * Callers learn the outcome through HttpRequestCallBack: onSuccess gets the whole response, and
 * onFail gets the server message or the exception message. Some methods repeat the error and
 * response handling inline, while others route it through callbackError and callbackSuccess with
 * the same logic.
 */
package com.xj.commercial.utils.http;

import android.content.Intent;
import android.text.TextUtils;

import com.squareup.okhttp.Request;
import com.xj.commercial.R;
import com.xj.commercial.application.MyApplication;
import com.xj.commercial.database.table.UserInfo;
import com.xj.commercial.module.bean.AboutUsDesc;
import com.xj.commercial.module.bean.AddServiceInfo;
import com.xj.commercial.module.bean.AddServiceResult;
import com.xj.commercial.module.bean.AreaList;
import com.xj.commercial.module.bean.BankInfoResult;
import com.xj.commercial.module.bean.BussTypeResult;
import com.xj.commercial.module.bean.CheckRefund;
import com.xj.commercial.module.bean.FinanceOrder;
import com.xj.commercial.module.bean.IntegrationRule;
import com.xj.commercial.module.bean.MerchantBalance;
import com.xj.commercial.module.bean.MerchantDetail;
import com.xj.commercial.module.bean.MerchantInfo;
import com.xj.commercial.module.bean.MerchantIntegration;
import com.xj.commercial.module.bean.MerchantServiceList;
import com.xj.commercial.module.bean.MerchantsBasicInfo;
import com.xj.commercial.module.bean.OrderBeanList;
import com.xj.commercial.module.bean.OrderDetail;
import com.xj.commercial.module.bean.RefuseRefund;
import com.xj.commercial.module.bean.RegResult;
import com.xj.commercial.module.bean.RequestUploadImage;
import com.xj.commercial.module.bean.ServiceDetail;
import com.xj.commercial.module.bean.StatisticsList;
import com.xj.commercial.module.bean.UploadImageResult;
import com.xj.commercial.module.bean.UploadResultList;
import com.xj.commercial.module.bean.UserInformation;
import com.xj.commercial.module.bean.VersionResult;
import com.xj.commercial.module.bean.subbean.DataTranferInfoList;
import com.xj.commercial.module.jinbiaobean.DiscoveryRequest;
import com.xj.commercial.module.jinbiaobean.MyJinbiaoList;
import com.xj.commercial.module.request.EnterpriseInfo;
import com.xj.commercial.module.request.UploadRequest;
import com.xj.commercial.utils.GsonParser;
import com.xj.commercial.utils.JsonUtil;
import com.xj.commercial.utils.NetWorkType;
import com.xj.commercial.utils.TextUtil;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.encrypt.Md5;
import com.xj.commercial.view.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The class keeps no per-request state. Its only field is the shared instance, and each request
 * builds fresh maps, so separate calls do not exchange data through this object.
 */
public class HttpRequestTool {
    /**
     * Set lazily by getIntance and null until the first call.
     */
    private static HttpRequestTool http;

    /**
     * Private, so the only way to get an instance is getIntance.
     */
    private HttpRequestTool() {

    }


    /**
     * Double-checked creation. The unsynchronized null test skips locking once the instance
     * exists. The second test inside the lock stops two threads that both saw null from each
     * building an instance. Every caller then shares that one object.
     */
    public static HttpRequestTool getIntance() {
        if (http == null) {
            synchronized (HttpRequestTool.class) {
                if (http == null) {
                    http = new HttpRequestTool();
                }
            }
        }
        return http;
    }

    /**
     * Fetches service types for a level. The pid key is added only when pId is non-empty;
     * TextUtils.isEmpty treats null and "" alike. A call with level "2" and pId null sends
     * {"level":"2"}, while the same call with pId "7" also carries "pid":"7". The payload is
     * deserialized as BussTypeResult.
     */
    public void getBussType(String level, String pId, final HttpRequestCallBack<BussTypeResult> callBack) {
        // params is the form body; map is the JSON object that becomes its one "json" entry.
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("level", level);
        if (!TextUtils.isEmpty(pId)) {
            map.put("pid", pId);
        }
        // JsonUtil.MapToJson turns the whole map into one string, so the server reads every
        // argument from this field rather than from separate form fields.
        params.put("json", JsonUtil.MapToJson(map));
        // The action path is relative and postAsyn2 sends the request asynchronously, so this
        // method returns before either callback method runs.
        OkHttpClientManager.postAsyn2(params, "xunjieServiceTypeInterfaceController.do?queryServiceTypeList", new OkHttpClientManager.ResultCallback<BaseResponse<BussTypeResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                // The generic failure toast shows only when NetWorkType.getNetWorkState reports
                // true for the application. Otherwise the toast is skipped, but the caller is
                // still told through onFail.
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    // Passes the exception's message, which is null for exceptions created without
                    // one, so onFail must accept a null string.
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<BussTypeResult> response) {
                // A null callback or a null response ends handling silently. Neither onSuccess nor
                // onFail runs, so a screen waiting on one of them receives no signal.
                if (callBack != null && response != null) {
                    // When handleResponse returns false it has already shown a toast, so onFail
                    // receives the same server message that was just displayed.
                    if (handleResponse(response)) {
                        // The whole BaseResponse is handed over, not just its payload, so callers
                        // read the data through the response's own accessors.
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Confirms a refund request. The orderCode argument is sent under the key orderNo together
     * with isLogin, and the reply is typed CheckRefund. Error and response handling match
     * getBussType.
     */
    public void sureRefund(String isLogin, String orderCode, final HttpRequestCallBack<CheckRefund> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderCode);
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieOrderInfoInterfaceController.do?checkRefund", new OkHttpClientManager.ResultCallback<BaseResponse<CheckRefund>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<CheckRefund> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }


    /**
     * Rejects a refund. cancelReason is sent under the key refundReason together with isLogin and
     * orderNo. The argument order (login, reason, order) differs from pushOrder and orderDetail,
     * which take the order first, and swapping two String arguments still compiles.
     */
    public void refuseRefund(String isLogin, String cancelReason, String orderCode, final HttpRequestCallBack<RefuseRefund> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin", isLogin);
        map.put("refundReason", cancelReason);
        map.put("orderNo", orderCode);
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieOrderInfoInterfaceController.do?refuseRefund", new OkHttpClientManager.ResultCallback<BaseResponse<RefuseRefund>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<RefuseRefund> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }


    /**
     * Sends a reminder push for an order. orderCode becomes orderNo, serviceName becomes title,
     * and type is passed through; the reply is typed OrderDetail.
     */
    public void pushOrder(String orderCode, String isLogin, String type, String serviceName, final HttpRequestCallBack<OrderDetail> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderCode);
        map.put("type", type);
        map.put("title", serviceName);
        // A fixed value rather than an argument, so every reminder sent through this method
        // carries the same toClientType.
        map.put("toClientType", "1");
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieOrderInfoInterfaceController.do?remindPush", new OkHttpClientManager.ResultCallback<BaseResponse<OrderDetail>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<OrderDetail> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Uses the same keys as refuseRefund (isLogin, orderNo, refundReason) but posts to cancelOrder
     * and adds a fixed clientType "2". It reuses RefuseRefund as the result type.
     */
    public void cancelOrder(String isLogin, String reason, String orderCode, final HttpRequestCallBack<RefuseRefund> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderCode);
        map.put("refundReason", reason);
        map.put("clientType", "2");
        params.put("json", JsonUtil.MapToJson(map));

        OkHttpClientManager.postAsyn2(params, "xunjieOrderInfoInterfaceController.do?cancelOrder", new OkHttpClientManager.ResultCallback<BaseResponse<RefuseRefund>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<RefuseRefund> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }


    /**
     * Records shipment of an order. expressType is sent as sendType and expressCode as
     * consigneeNo. No argument is checked here, so empty strings reach the server unchanged.
     */
    public void sendOrder(String isLogin, String orderCode, String expressType, String expressCode, final HttpRequestCallBack<OrderBeanList> callBack) {

        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderCode);
        map.put("sendType", expressType);
        map.put("consigneeNo", expressCode);
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieOrderInfoInterfaceController.do?sendOrder", new OkHttpClientManager.ResultCallback<BaseResponse<OrderBeanList>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<OrderBeanList> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }


    /**
     * Posts to the action taskOrder with only isLogin and orderNo. The reply type OrderBeanList is
     * shared with sendOrder and acceptOrder, so one callback implementation can serve all three.
     */
    public void finishOrder(String isLogin, String orderCode, final HttpRequestCallBack<OrderBeanList> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderCode);
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieOrderInfoInterfaceController.do?taskOrder", new OkHttpClientManager.ResultCallback<BaseResponse<OrderBeanList>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<OrderBeanList> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }


    /**
     * Sends the same two keys as finishOrder, but to the acceptOrder action.
     */
    public void acceptOrder(String isLogin, String orderCode, final HttpRequestCallBack<OrderBeanList> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderCode);
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieOrderInfoInterfaceController.do?acceptOrder", new OkHttpClientManager.ResultCallback<BaseResponse<OrderBeanList>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<OrderBeanList> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Pages through the merchant's orders. clientManageId is always an empty string and type is
     * always "2". listStatus and pageSize are included only when non-null, while pageCount is
     * always put, even when null. For example, ("t","m1",null,"1",null) sends isLogin, merchantId,
     * clientManageId "", type "2" and pageCount "1".
     */
    public void getOrderList(String isLogin, String merchantId, String listStatus, String pageCount, String pageSize, final HttpRequestCallBack<OrderBeanList> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin", isLogin);
        map.put("merchantId", merchantId);
        // Put as an empty string rather than left out, so the key is present in every list
        // request.
        map.put("clientManageId", "");
        map.put("type", "2");
        // This is only a null test: unlike the isEmpty checks elsewhere in the class, an empty
        // string passes and is sent as an empty value.
        if (listStatus != null) {
            map.put("listStatus", listStatus);
        }
        map.put("pageCount", pageCount);
        // Same null-only rule as listStatus; when pageSize is omitted, the request carries only
        // pageCount for paging.
        if (pageSize != null) {
            map.put("pageSize", pageSize);
        }

        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieOrderInfoInterfaceController.do?orderList", new OkHttpClientManager.ResultCallback<BaseResponse<OrderBeanList>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<OrderBeanList> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });


    }

    /**
     * Loads one order's details. The parameters come order first, then isLogin, which is the
     * reverse of most order methods here. Both are sent as orderNo and isLogin.
     */
    public void orderDetail(String orderCode, String isLogin, final HttpRequestCallBack<OrderDetail> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin", isLogin);
        map.put("orderNo", orderCode);
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieOrderInfoInterfaceController.do?getOrderDetail", new OkHttpClientManager.ResultCallback<BaseResponse<OrderDetail>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<OrderDetail> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }


    /**
     * Checks for an app update. The request takes no data from the caller: it sends a fixed
     * clientType "2" and platforms "ANDROID". The body is built with buildParams, so it has the
     * same single "json" shape as the inline methods.
     */
    public void getVersion(final HttpRequestCallBack<VersionResult> callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("clientType", "2");
        map.put("platforms", "ANDROID");
        OkHttpClientManager.postAsyn2(buildParams(map), "xunjieVersionManageInterfaceController.do?version", new OkHttpClientManager.ResultCallback<BaseResponse<VersionResult>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                            ViewUtil.showToast(R.string.request_fail);
                        }
                        if (callBack != null) {
                            callBack.onFail(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(BaseResponse<VersionResult> response) {
                        if (callBack != null && response != null) {
                            if (handleResponse(response)) {
                                callBack.onSuccess(response);
                            } else {
                                callBack.onFail(response.getMsg());
                            }
                        }
                    }
                }

        );
    }


    /**
     * Requests a verification code for the phone number with a fixed verifyType "0". The reply
     * payload is a plain Map<String, String>, so callers read its fields by key.
     */
    public void getVerifiyCode(String phone, final HttpRequestCallBack<Map<String, String>> callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("phone", phone);
        map.put("verifyType", "0");
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieVerifyCodeInterfaceController.do?verifycode", new OkHttpClientManager.ResultCallback<BaseResponse<Map<String, String>>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }
            @Override
            public void onResponse(BaseResponse<Map<String, String>> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }

    /**
     * Looks up the head image for clientManageId. The reply is deserialized into the UserInfo
     * table class rather than a separate response bean.
     */
    public void getUserAvatar(String clientManageId,final HttpRequestCallBack<UserInfo> callBack){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("clientManageId",clientManageId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieClientManageInterfaceController.do?doGetHeadImage", new OkHttpClientManager.ResultCallback<BaseResponse<UserInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }
            @Override
            public void onResponse(BaseResponse<UserInfo> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Registers an account. The password is hashed here with Md5.getMD5CodeHex over
     * password.getBytes(), which uses the platform default charset. A null password throws
     * NullPointerException before any request is sent. Sending goes through post2, and the result
     * goes through callbackError and callbackSuccess.
     */
    public void register(String phone,String password,String code,final HttpRequestCallBack<RegResult> callBack){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobileNumber",phone);
        // Only the hex digest reaches the server. forgetPassword and modifyPassWord hash the same
        // way, so one plain password yields the same value in all three requests.
        map.put("password", Md5.getMD5CodeHex(password.getBytes()));
        map.put("verifyCode",code);
        post2(map, "xunjieMerchantInfoInterfaceController.do?register", new OkHttpClientManager.ResultCallback<BaseResponse<RegResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack,e);
            }
            @Override
            public void onResponse(BaseResponse<RegResult> response) {
                callbackSuccess(callBack,response);
            }
        });
    }

    /**
     * Logs in with the phone number sent under the key mobileNumber. Unlike register and
     * forgetPassword, this method does not hash the password, so it is sent in whatever form the
     * caller passes. The last two identifiers are forwarded as given; the key for the second
     * differs in letter case from its parameter name.
     */
    public void Login(String phone,String password,String channelId,String baiduUserId,final HttpRequestCallBack<UserInformation> callBack){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobileNumber",phone);
        map.put("password",password);
        map.put("channelId",channelId);
        map.put("baiduUserid",baiduUserId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieMerchantInfoInterfaceController.do?loginApp", new OkHttpClientManager.ResultCallback<BaseResponse<UserInformation>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }
            @Override
            public void onResponse(BaseResponse<UserInformation> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Fetches merchant detail. The merchant id goes under the plain key id, not merchantId as in
     * the balance and points queries, so the two cannot share one argument map.
     */
    public void getUserDetail(String id,String isLogin,final HttpRequestCallBack<MerchantDetail> callBack){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id",id);
        map.put("isLogin",isLogin);
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieMerchantInfoInterfaceController.do?getDetail", new OkHttpClientManager.ResultCallback<BaseResponse<MerchantDetail>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }


            @Override
            public void onResponse(BaseResponse<MerchantDetail> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }


    /**
     * Resets a forgotten password using a verification code. The new password is hashed the same
     * way as in register, and a null password throws before the request is sent. The reply payload
     * is a String.
     */
    public void forgetPassword(String phone,String password,String verCode, final HttpRequestCallBack<String> callBack){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobileNumber",phone);
        map.put("password",Md5.getMD5CodeHex(password.getBytes()));
        map.put("verifyCode",verCode);
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieMerchantInfoInterfaceController.do?rePassword", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }
            @Override
            public void onResponse(BaseResponse<String> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Lists territories for areaId, which is sent under the key id. A null areaId is still put
     * into the map rather than left out.
     */
    public void getTerritoryList(String areaId,final HttpRequestCallBack<AreaList> callBack){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id",areaId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieTerritoryController.do?territoryList", new OkHttpClientManager.ResultCallback<BaseResponse<AreaList>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<AreaList> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }


    /**
     * Lists territories by territoryLevel instead of by parent id. It uses the same controller and
     * AreaList result as getTerritoryList, so one handler can serve both.
     */
    public void getTerritoryLevelList(String territoryLevel,final HttpRequestCallBack<AreaList> callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("territoryLevel", territoryLevel);
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieTerritoryController.do?territoryLevelList", new OkHttpClientManager.ResultCallback<BaseResponse<AreaList>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<AreaList> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Requests order totals for a merchant and county over a date range. createTimeStart and
     * createTimeEnd go out as createDateStart and createDateEnd, in whatever string format the
     * caller supplies. Nothing here parses them or checks their order, so a start later than the
     * end reaches the server unchanged.
     */
    public void getorderTotalList(String isLogin, String merchantId, String countyId, String createTimeStart, String createTimeEnd, final HttpRequestCallBack<StatisticsList> callBack) {
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("isLogin",isLogin);
        map.put("merchantId",merchantId);
        map.put("countyId",countyId);
        map.put("createDateStart",createTimeStart);
        map.put("createDateEnd",createTimeEnd);
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieOrderInfoInterfaceController.do?orderTotal", new OkHttpClientManager.ResultCallback<BaseResponse<StatisticsList>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<StatisticsList> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }

    /**
     * 商户钱包余额查询
     */
    public void getMerchantBalance(String merchantId,String isLogin, final HttpRequestCallBack<MerchantBalance> callBack) {
        // Sends merchantId and isLogin to balanceQuery and reads the reply as MerchantBalance.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("merchantId",merchantId);
        map.put("isLogin",isLogin);
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieMerchantInfoInterfaceController.do?balanceQuery", new OkHttpClientManager.ResultCallback<BaseResponse<MerchantBalance>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }


            @Override
            public void onResponse(BaseResponse<MerchantBalance> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }

    /**
     * 查询商家积分
     */
    public void getMerchantIntegration(String merchantId,String isLogin,final HttpRequestCallBack<MerchantIntegration> callBack){
        // Uses the same two keys as the balance query but posts to integralQuery, with the reply
        // typed MerchantIntegration.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("merchantId",merchantId);
        map.put("isLogin",isLogin);
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));

        OkHttpClientManager.postAsyn2(params, "xunjieMerchantInfoInterfaceController.do?integralQuery", new OkHttpClientManager.ResultCallback<BaseResponse<MerchantIntegration>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<MerchantIntegration> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Lists the merchant's services. serviceTypeId is added only when bussId is non-empty, so
     * passing null or "" sends just merchantId and isLogin.
     */
    public void getMerchantServiceList(String merchantId,String isLogin,String bussId,final HttpRequestCallBack<MerchantServiceList> callBack){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("merchantId",merchantId);
        map.put("isLogin",isLogin);
        if (!TextUtils.isEmpty(bussId)){
            map.put("serviceTypeId",bussId);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieMerchantServiceInterfaceController.do?queryServiceList", new OkHttpClientManager.ResultCallback<BaseResponse<MerchantServiceList>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<MerchantServiceList> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        // An exception thrown from the caller's onSuccess is printed and swallowed
                        // here. It does not propagate into OkHttpClientManager's callback code,
                        // and onFail is not called afterwards, so the caller gets no second
                        // notice.
                        try {
                            callBack.onSuccess(response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Changes a service's release state. isRelease and the constant isClient 1 are put as Integer
     * values rather than strings. The service id goes under id and the reply payload is a String.
     */
    public void chengeMerchantService(String serviceId ,int isRelease,String isLogin,final HttpRequestCallBack<String> callBack){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("id",serviceId);
        map.put("isRelease",isRelease);
        map.put("isClient",1);
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieMerchantServiceInterfaceController.do?doRelease", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        // Same guard as in getMerchantServiceList: a failure inside the caller's
                        // onSuccess is only printed.
                        try {

                            callBack.onSuccess(response);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Saves the merchant's bank details along with mobileNumber and the code under the key
     * verifycode, spelled with a lowercase c. The body is built by post2, but error and response
     * handling are written inline with the same try/catch around onSuccess.
     */
    public void doSetBank(String isLogin, String bankOpenDepart, String bankOpenCardId, String bankOpenName, String mobileNumber,String verifycode, final HttpRequestCallBack<BankInfoResult> callBack){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("bankOpenCardId",bankOpenCardId);
        map.put("bankOpenDepart",bankOpenDepart);
        map.put("bankOpenName",bankOpenName);
        map.put("mobileNumber",mobileNumber);
        map.put("verifycode",verifycode);
        post2(map, "xunjieMerchantInfoInterfaceController.do?doSetBank", new OkHttpClientManager.ResultCallback<BaseResponse<BankInfoResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<BankInfoResult> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        try {
                            callBack.onSuccess(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });
    }


    private void publicRequest(Map<String, Object> map, String url,final HttpRequestCallBack<UserInformation> callBack) {


    }

    /**
     * Decides success from isSuccess alone and takes a raw BaseResponse, so any payload type fits.
     * On failure with a non-empty msg, it toasts that msg and broadcasts a logout when obj is "1".
     * With an empty msg it shows the generic toast and sends no broadcast. For example,
     * success=false, msg "expired", obj "1" gives a toast, a broadcast and false; with msg "" it
     * gives only the generic toast and false.
     */
    private boolean handleResponse(BaseResponse response) {
        if (response.isSuccess()) {
            return true;
        }
        // The logout check sits inside this branch, so a response with obj "1" but an empty or
        // null msg never triggers the broadcast.
        if(!TextUtils.isEmpty(response.getMsg())){
            ViewUtil.showToast(response.getMsg());
            // obj "1" asks the app to drop the current login
            if ("1".equals(response.getObj())) {
                // The extra uses the CANCEL_LOGIN constant as both key and value, so a receiver
                // can detect this case by testing for the extra.
                Intent intent = new Intent(BaseActivity.LOGIN_AND_OUT);
                intent.putExtra(BaseActivity.CANCEL_LOGIN, BaseActivity.CANCEL_LOGIN);
                // Sent through the static MyApplication.mContext, because this class holds no
                // Context of its own.
                MyApplication.mContext.sendBroadcast(intent);
            }
        } else {
            // Used when the server sends no message, so the user still sees that the request
            // failed.
            ViewUtil.showToast(R.string.request_fail);
        }
        return false;
    }

    /**
     * Fetches the points rules for integralTy, sent under a key of the same name, and reads the
     * reply as IntegrationRule.
     */
    public void getIntegrationRule(String integralTy, final HttpRequestCallBack<IntegrationRule> callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("integralTy", integralTy);
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieIntegralRuleInterfaceController.do?integralRule", new OkHttpClientManager.ResultCallback<BaseResponse<IntegrationRule>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<IntegrationRule> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {

                        callBack.onSuccess(response);

                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }

    /**
     * Lists uploaded result images for an order. subOrderId is added only when the project's
     * TextUtil.isEmpty reports it non-empty; that is a different helper from the android TextUtils
     * used elsewhere, so its exact empty test is defined there.
     */
    public void getUploadResult(String orderCode, String subOrderId, String isLogin, final HttpRequestCallBack<UploadResultList> callBack) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderNo", orderCode);
        map.put("isLogin", isLogin);
        if(!TextUtil.isEmpty(subOrderId)){
            map.put("subOrderId", subOrderId);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));

        OkHttpClientManager.postAsyn2(params, "xunjieResultImageInterfaceController.do?resultList", new OkHttpClientManager.ResultCallback<BaseResponse<UploadResultList>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }

            @Override
            public void onResponse(BaseResponse<UploadResultList> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {

                        callBack.onSuccess(response);

                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }

    /**
     * Fetches the about-us text for aboutType and reads the reply as AboutUsDesc.
     */
    public void getAboutUsDesc(String aboutType,final HttpRequestCallBack<AboutUsDesc> callBack){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("aboutType", aboutType);
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));

        OkHttpClientManager.postAsyn2(params, "xunjieAboutUsInterfaceController.do?aboutUs", new OkHttpClientManager.ResultCallback<BaseResponse<AboutUsDesc>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }
            @Override
            public void onResponse(BaseResponse<AboutUsDesc> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }

    /**
     * Uploads an image as a string value under the key image, with fileName under filename. The
     * whole image string travels inside the single "json" form field, so the body grows with the
     * image. The caller chooses how the image is encoded into the string.
     */
    public void updateImage(String isLogin, String fileName,String image,final HttpRequestCallBack<UploadImageResult> callBack){
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("filename",fileName);
        map.put("image",image);
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieImageCommController.do?uploadImage", new OkHttpClientManager.ResultCallback<BaseResponse<UploadImageResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }
            @Override
            public void onResponse(BaseResponse<UploadImageResult> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });

    }


    /**
     * Updates the merchant logo path. userId goes under id, path under logo, and type is fixed at
     * "1", posted to doUpdate. updateAvatar sets the same logo key but posts merchantId to
     * doAppLogo.
     */
    public void updateUserInfo(String isLogin, String userId, String path, final HttpRequestCallBack<String> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id",userId);
        map.put("isLogin",isLogin);
        map.put("type","1");
        map.put("logo",path);
        params.put("json", JsonUtil.MapToJson(map));
        OkHttpClientManager.postAsyn2(params, "xunjieMerchantInfoInterfaceController.do?doUpdate", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }
            @Override
            public void onResponse(BaseResponse<String> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Submits result images for a service result. The JSON sent comes from an UploadRequest object
     * rather than from JsonUtil, so the nested FinanceOrder and the RequestUploadImage list are
     * written with their own fields.
     */
    public void uploadImageResult(String isLogin, String resultId, String serviceTypeId, String servicTypeName, FinanceOrder desc, List<RequestUploadImage> postParams, final HttpRequestCallBack<String> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("resultId",resultId);
        map.put("desc",desc);
        map.put("serviceTypeId",serviceTypeId);
        // servicTypeName reaches the server only through this object, and the key matches the
        // field's own spelling.
        UploadRequest request = new UploadRequest();
        request.isLogin = isLogin;
        request.resultId = resultId;
        request.serviceTypeId = serviceTypeId;
        request.servicTypeName = servicTypeName;
        request.desc = desc;
        request.list = postParams;

        // GsonParser.object2String serializes the request object directly, so the JSON keys follow
        // UploadRequest's field names, including list for the image entries.
        params.put("json", GsonParser.object2String(request));
            OkHttpClientManager.postAsyn2(params, "xunjieResultImageInterfaceController.do?doUpdateBT", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
                @Override
                public void onError(Request request, Exception e) {
                    if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                        ViewUtil.showToast(R.string.request_fail);
                    }
                    if (callBack != null) {
                        callBack.onFail(e.getMessage());
                    }
                }
                @Override
                public void onResponse(BaseResponse<String> response) {
                    if (callBack != null && response != null) {
                        if (handleResponse(response)) {
                            callBack.onSuccess(response);
                        } else {
                            callBack.onFail(response.getMsg());
                        }
                    }
                }
            });
    }


    /**
     * Changes the password. All three strings are hashed with the same digest as register, and a
     * null in any of them throws before the request is built. Whether newPassword and
     * newPasswordAgain match is not checked here; equal inputs simply give equal digests for the
     * server to compare.
     */
    public void modifyPassWord(String mobileNumber, String oldPassword, String newPassword, String passwordAgain,final HttpRequestCallBack<String> callBack) {
        Map<String, String> params = new HashMap<String, String>();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("mobileNumber",mobileNumber);
        map.put("oldPassword",Md5.getMD5CodeHex(oldPassword.getBytes()));
        map.put("newPassword",Md5.getMD5CodeHex(newPassword.getBytes()));
        map.put("newPasswordAgain",Md5.getMD5CodeHex(passwordAgain.getBytes()));
        params.put("json", JsonUtil.MapToJson(map));
        // The action is kept in a final local only so it can be read from inside the anonymous
        // callback if needed; it is passed straight to postAsyn2.
        final String url = "xunjieMerchantInfoInterfaceController.do?setPassword";
        OkHttpClientManager.postAsyn2(params, url, new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }
            @Override
            public void onResponse(BaseResponse<String> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Opens after-sales handling for an order, sending isLogin and orderNo through buildParams,
     * with a String payload.
     */
    public void afterSales(String isLogin, String orderCode, final HttpRequestCallBack<String> callBack) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("orderNo", orderCode);
        OkHttpClientManager.postAsyn2(buildParams(map), "xunjieOrderInfoInterfaceController.do?afterSales", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
                    ViewUtil.showToast(R.string.request_fail);
                }
                if (callBack != null) {
                    callBack.onFail(e.getMessage());
                }
            }
            @Override
            public void onResponse(BaseResponse<String> response) {
                if (callBack != null && response != null) {
                    if (handleResponse(response)) {
                        callBack.onSuccess(response);
                    } else {
                        callBack.onFail(response.getMsg());
                    }
                }
            }
        });
    }


    /**
     * Produces the same body shape the inline methods build by hand: one entry, "json", holding
     * the serialized map.
     */
    private Map<String, String> buildParams(Map<String, Object> map) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("json", JsonUtil.MapToJson(map));
        return params;
    }
    /**
     * The type parameter T ties the callback's payload type to the caller's. Apart from calling
     * buildParams before postAsyn2, it adds no behavior.
     */
    private <T> void post2(Map<String, Object> map,String action,OkHttpClientManager.ResultCallback<BaseResponse<T>> callback){
        OkHttpClientManager.postAsyn2(buildParams(map), action,callback);
    }


    /**
     * 资料交接 --获取订单交接
     */
    public void getTranferInfo(String isLogin, String orderCode, final HttpRequestCallBack<DataTranferInfoList> callBack) {
        // Fetches the document handover records for an order, with the order code sent as orderNo.
        // Errors and results go through the shared helpers.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("orderNo",orderCode);
        post2(map, "xunjieInfoTransInfaceController.do?getTransList", new OkHttpClientManager.ResultCallback<BaseResponse<DataTranferInfoList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack,e);
            }

            @Override
            public void onResponse(BaseResponse<DataTranferInfoList> response) {
                callbackSuccess(callBack,response);
            }
        });
    }


    /**
     * 资料交接 --商家添加 对应的资料
     */
    public void dataTranferAdd(String isLogin,String orderCode,String title,String path,String desc,final HttpRequestCallBack<String> callBack) {
        // Adds a handover record. title becomes infoName, path becomes infoUrl and desc becomes
        // infoDesc. tranType is fixed at 2.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("orderNo",orderCode);
        map.put("infoName",title);
        map.put("infoUrl",path);
        // Put as an Integer rather than a string, unlike most fixed values in this class.
        map.put("tranType",2);
        map.put("infoDesc",desc);

        post2(map, "xunjieInfoTransInfaceController.do?doAdd", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                    callbackError(callBack,e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack,response);
            }
        });
    }

    /**
     * 资料交互---商家核对资料
     */
    public void checkReturnInfo(String isLogin, String id,String isCheck,final HttpRequestCallBack<String> callBack) {
        // Marks a handover record as checked or not. id and isCheck are sent as strings, with no
        // validation of isCheck here.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("id",id);
        map.put("isCheck",isCheck);
        post2(map, "xunjieInfoTransInfaceController.do?checkReturnInfo", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack,response);
            }
        });
    }
    /**
     * 资料交互---归还资料
     */
    public void returnInfo(String isLogin, String id,final HttpRequestCallBack<String> callBack) {
        // Returns the handover record identified by id, sending only isLogin and id.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("id",id);
        post2(map, "xunjieInfoTransInfaceController.do?returnInfo", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack,response);
            }
        });
    }

    /**
     * 企业入驻
     */
    public void enterpriseEnter(String isLogin,final EnterpriseInfo enterpriseInfo,final HttpRequestCallBack<String> callBack) {
        // Starts from the map returned by enterpriseInfo.getPostMap() and adds isLogin to that
        // same map before posting. A null enterpriseInfo throws NullPointerException here, before
        // any request is sent.
        Map<String, Object> map = enterpriseInfo.getPostMap();
        map.put("isLogin",isLogin);
        post2(map, "xunjieMerchantInfoInterfaceController.do?doAppInsert", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack,response);
            }
        });
    }
    /**
     * 添加服务
     */
    public void addService(AddServiceInfo info, final HttpRequestCallBack<AddServiceResult> callBack) {
        // Posts info.getPostMap() unchanged. This method adds no isLogin or other key, so
        // everything the server needs must come from info. The reply is read as AddServiceResult.
        Map<String, Object> map = info.getPostMap();
        post2(map, "xunjieMerchantServiceInterfaceController.do?doAddApp", new OkHttpClientManager.ResultCallback<BaseResponse<AddServiceResult>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<AddServiceResult> response) {
                callbackSuccess(callBack, response);
            }
        });
    }

    /**
     * 删除服务
     */
    public void delService(String id,String isLogin,final HttpRequestCallBack<String> callBack) {
        // The service id goes under the key seriviceId, spelled exactly as shown, together with
        // isLogin, and is posted to doDel.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("seriviceId",id);
        map.put("isLogin",isLogin);
        post2(map, "xunjieMerchantServiceInterfaceController.do?doDel", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack,response);
            }
        });
    }
    /**
     * 编辑服务
     */
    public void updateService(String id,AddServiceInfo info,final HttpRequestCallBack<String> callBack){
        // Builds its body with the same getPostMap as addService, adds id, and posts to
        // doUpdateApp instead of doAddApp.
        Map<String, Object> map = info.getPostMap();
        map.put("id",id);
        post2(map, "xunjieMerchantServiceInterfaceController.do?doUpdateApp", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack,response);
            }
        });
    }

    /**
     * 根据id查询服务实体
     */
    public void getServiceDetail(String id,String isLogin,final HttpRequestCallBack<ServiceDetail> callBack){
        // Loads one service by id, sending id and isLogin, and reads the reply as ServiceDetail.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id",id);
        map.put("isLogin",isLogin);
        post2(map, "xunjieMerchantServiceInterfaceController.do?getEntity", new OkHttpClientManager.ResultCallback<BaseResponse<ServiceDetail>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<ServiceDetail> response) {
                callbackSuccess(callBack,response);
            }
        });
    }

    /**
     * 商家修改订单价格
     */
    public void revisedPrice(String orderNo,String isLogin,String price,final HttpRequestCallBack<String> callBack){
        // Changes an order's price. The price string goes under the key prices, with no numeric
        // parsing or range check here, so a value such as "abc" is sent unchanged.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderNo",orderNo);
        map.put("isLogin",isLogin);
        map.put("prices",price);
        post2(map, "xunjieOrderInfoInterfaceController.do?revisedPrice", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack,response);
            }
        });
    }

    public void updateMerchantsBasicInfo(String isLogin,MerchantsBasicInfo info,final HttpRequestCallBack<String> callBack){

        // Sends info.getPostMap() with isLogin added, the same way enterpriseEnter builds its
        // body, but posts to doAppInfoUpdate.
        Map<String, Object> map = info.getPostMap();
        map.put("isLogin",isLogin);
        post2(map, "xunjieMerchantInfoInterfaceController.do?doAppInfoUpdate", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack,response);
            }
        });
    }


    public void updateAvatar(String isLogin,String merchantId,String path,final HttpRequestCallBack<String> callBack){
        // Sets the merchant logo by merchantId and path through doAppLogo, with a String payload.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("merchantId",merchantId);
        map.put("logo",path);
        post2(map, "xunjieMerchantInfoInterfaceController.do?doAppLogo", new OkHttpClientManager.ResultCallback<BaseResponse<String>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<String> response) {
                callbackSuccess(callBack,response);
            }
        });
    }

    public void updateIMPwd(String isLogin,String merchantId,final HttpRequestCallBack<Boolean> callBack){
        // Sends only isLogin and merchantId to synPasswordIm; no password value is passed from the
        // app. The reply payload is a Boolean.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("merchantId",merchantId);
        post2(map, "xunjieMerchantInfoInterfaceController.do?synPasswordIm", new OkHttpClientManager.ResultCallback<BaseResponse<Boolean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                callbackSuccess(callBack,response);
            }
        });
    }

    /**
     * 发现标
     */
    public void discoveryRequest(String isLogin,String merchantId,final HttpRequestCallBack<DiscoveryRequest> callBack){
        // Requests discovery items for the merchant with isLogin and merchantId, reading the reply
        // as DiscoveryRequest.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("merchantId",merchantId);

        post2(map, "xunjieWantBuyInfoInterfaceController.do?discovery", new OkHttpClientManager.ResultCallback<BaseResponse<DiscoveryRequest>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<DiscoveryRequest> response) {
                callbackSuccess(callBack,response);
            }
        });
    }
    /**
     * 竞标
     */
    public void bid(String isLogin,String merchantId,String reqId,String cost,String desc,final HttpRequestCallBack<Boolean> callBack){
        // Places a bid. reqId is sent as wantId, cost as prices and desc as intro. All are strings
        // and none is checked here.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("merchantId",merchantId);
        map.put("wantId",reqId);
        map.put("prices",cost);
        map.put("intro",desc);

        post2(map, "xunjieWantBuyInfoInterfaceController.do?bid", new OkHttpClientManager.ResultCallback<BaseResponse<Boolean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                callbackSuccess(callBack,response);
            }
        });
    }


    /**
     * 获取我的已投金标
     */
    public void myBid(String isLogin,String merchantId,final HttpRequestCallBack<MyJinbiaoList> callBack){
        // Fetches the merchant's own bids, using the same two keys as discoveryRequest, with the
        // reply read as MyJinbiaoList.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("merchantId",merchantId);

        post2(map, "xunjieWantBuyInfoInterfaceController.do?myBid", new OkHttpClientManager.ResultCallback<BaseResponse<MyJinbiaoList>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<MyJinbiaoList> response) {
                callbackSuccess(callBack,response);
            }
        });
    }

    /**
     * 启动或终止商机
     */
    public void startOrstopFind(String isLogin,String merchantId,boolean isOpen,final HttpRequestCallBack<Boolean> callBack){
        // Switches the find feature on or off for the merchant.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("merchantId",merchantId);
        // The boolean is mapped to MerchantInfo.OPEN or MerchantInfo.CLOSE, so the server receives
        // those constants rather than true or false.
        map.put("isFind",isOpen?MerchantInfo.OPEN:MerchantInfo.CLOSE);

        post2(map, "xunjieMerchantInfoInterfaceController.do?startOrstopFind", new OkHttpClientManager.ResultCallback<BaseResponse<Boolean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                callbackSuccess(callBack,response);
            }
        });
    }

    /**
     * 忽略
     */
    public void ignore(String isLogin,String merchantId,String reqId,final HttpRequestCallBack<Boolean> callBack){
        // Sends reqId under wantId, the same key bid uses, so one request id works for both calls.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("isLogin",isLogin);
        map.put("merchantId",merchantId);
        map.put("wantId",reqId);

        post2(map, "xunjieWantBuyInfoInterfaceController.do?ignore", new OkHttpClientManager.ResultCallback<BaseResponse<Boolean>>() {
            @Override
            public void onError(Request request, Exception e) {
                callbackError(callBack, e);
            }

            @Override
            public void onResponse(BaseResponse<Boolean> response) {
                callbackSuccess(callBack,response);
            }
        });
    }


    /**
     * Shared form of the inline onResponse blocks. A null callback or response does nothing;
     * otherwise handleResponse picks onSuccess or onFail with the server message. There is no
     * try/catch, so an exception from onSuccess propagates to the caller of this helper.
     */
    private <T> void callbackSuccess(HttpRequestCallBack<T> callBack,BaseResponse<T> response){
        if (callBack!=null&&response!=null){
            if (handleResponse(response)) {
                callBack.onSuccess(response);
            } else {
                callBack.onFail(response.getMsg());
            }
        }
    }
    /**
     * Shared form of the inline onError blocks. It toasts the generic failure only when
     * NetWorkType.getNetWorkState is true, then passes the exception message, which may be null,
     * to onFail when a callback exists.
     */
    private <T> void callbackError(HttpRequestCallBack<T> callBack,Exception e){
        if (NetWorkType.getNetWorkState(MyApplication.getInstance())) {
            ViewUtil.showToast(R.string.request_fail);
        }
        if (callBack != null) {
            callBack.onFail(e.getMessage());
        }
    }



    /**
     * Implemented by callers to receive exactly one of the two outcomes, and only when both the
     * callback and the response are non-null.
     */
    public interface HttpRequestCallBack<T> {
        /**
         * Receives the server msg after a rejected response, which can be empty or null, or the
         * exception message after a transport error, which can also be null.
         */
        public void onFail(String errMessage);

        /**
         * Gets the whole response after handleResponse has accepted it, so isSuccess is true for
         * anything passed here.
         */
        public void onSuccess(BaseResponse<T> response);
    }
}
