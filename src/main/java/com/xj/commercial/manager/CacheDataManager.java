/*
 * Keeps one shared, lazily created instance that holds business-type results and the merchant info
 * fetched over HTTP. Each load method first answers from memory when it has a value and otherwise
 * asks HttpRequestTool. On success it stores the response and passes it to the OnResultListener.
 * Failures reach the listener as STATUS_FAIL with null data. clearCache resets only the user data,
 * so business types stay cached for the life of the instance.
 */
package com.xj.commercial.manager;

import android.app.Activity;

import com.xj.commercial.module.DataCache;
import com.xj.commercial.module.bean.BussTypeResult;
import com.xj.commercial.module.bean.MerchantDetail;
import com.xj.commercial.module.bean.MerchantInfo;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;

import java.util.HashMap;

/**
 * 缓存不需要频繁请求的数据
 */
public class CacheDataManager {
    /**
     * Stays null until a request returns non-null attributes, and nothing here clears it.
     */
    private BussTypeResult result;
    /**
     * Keyed by parent id. Only non-null results are stored, and entries are never removed.
     */
    private HashMap<String, BussTypeResult> resultHashMap = new HashMap<>();
	private MerchantInfo merchantInfo;
	private static CacheDataManager mInstance;
	private CacheDataManager() {
		
	}
	/**
	 * 单例
	 */
	public synchronized static CacheDataManager getInstance() {
		if (null == mInstance) {
			mInstance = new CacheDataManager();
		}
		return mInstance;
	}
    public void loadServiceType(OnResultListener<BussTypeResult> l) {
        // A cached value answers at once inside this call. Otherwise the answer comes from the
        // request callback.
        if (result != null) {
            if (l != null) {
                l.onResult(OnResultListener.STATUS_OK, result);
            }
            return;
        }
        HttpRequestTool.getIntance().getBussType("0", "", new HttpRequestTool.HttpRequestCallBack<BussTypeResult>() {
            
            @Override
            public void onSuccess(BaseResponse<BussTypeResult> response) {
                // This is stored even if null. In that case the listener gets STATUS_OK with null
                // data, and the next call requests again.
                CacheDataManager.this.result = response.getAttributes();
                if (l != null) {
                    l.onResult(OnResultListener.STATUS_OK, CacheDataManager.this.result);
                }
            }
            
            @Override
            public void onFail(String errorMsg) {
                if (l != null) {
                    l.onResult(OnResultListener.STATUS_FAIL, null);
                }
            }
        });
    }
    
    public void loadSubServiceType(final String id, final OnResultListener<BussTypeResult> l) {
        // Example: calling loadSubServiceType("12", l) twice means the first call sends a request.
        // If that request returned non-null attributes, the second call finds entry "12" and
        // answers without a request.
        if (resultHashMap.get(id) != null) {
            if (l != null) {
                l.onResult(OnResultListener.STATUS_OK, resultHashMap.get(id));
            }
            return;
        }
        HttpRequestTool.getIntance().getBussType("1", id, new HttpRequestTool.HttpRequestCallBack<BussTypeResult>() {
            
            @Override
            public void onSuccess(BaseResponse<BussTypeResult> response) {
                BussTypeResult result = response.getAttributes();
                if (result != null) {
                    CacheDataManager.this.resultHashMap.put(id, result);
                    if (l != null) {
                        l.onResult(OnResultListener.STATUS_OK, result);
                    }
                }else {
                    if (l != null) {
                        l.onResult(OnResultListener.STATUS_FAIL, null);
                    }
                }
            }
            
            @Override
            public void onFail(String errorMsg) {
                if (l != null) {
                    l.onResult(OnResultListener.STATUS_FAIL, null);
                }
            }
        });
    }
    
    /**
     * 获取用户信息
     */
    public void getUserinfo(final Activity context, boolean reget, final OnResultListener<MerchantInfo> callback) {
        // With reget set to true the cache is bypassed and a request is always sent. With false,
        // cached merchant info is returned when present.
        if (null != merchantInfo && !reget) {
            if (null != callback) {
                callback.onResult(OnResultListener.STATUS_OK, merchantInfo);
            }
            return;
        }
        HttpRequestTool.getIntance().getUserDetail(SPUtils.getUsercode(context), SPUtils.isLogin(context),
                new HttpRequestTool.HttpRequestCallBack<MerchantDetail>() {

                    @Override
                    public void onSuccess(BaseResponse<MerchantDetail> result) {
                        // A response without attributes is handled as a failure, and the server
                        // message is passed to onFail.
                        if (result.getAttributes() == null) {
                            onFail(result.getMsg());
                            return;
                        }
                        // The cache is updated even when the Activity is finishing. In that case
                        // the DataCache save and the callback are both skipped, so the caller
                        // receives no result at all.
                        CacheDataManager.this.merchantInfo = result.getAttributes().merchantInfo;
                        if (null != callback && !context.isFinishing()) {
                            MerchantDetail detail = result.getAttributes();
                            DataCache.getIntence().saveMerchantDetailToUserInfomation(
                                    SPUtils.getUsercode(context), SPUtils.isLogin(context), detail);
                            callback.onResult(OnResultListener.STATUS_OK, CacheDataManager.this.merchantInfo);
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        if (null != callback) {
                            callback.onResult(OnResultListener.STATUS_FAIL, null);
                        }
                    }
                });
    }
    
    /**
     * Clears only the user data, both here and in DataCache, while the business-type caches are
     * kept.
     */
    public void clearCache() {
    	merchantInfo = null;
    	DataCache.getIntence().userInfo = null;
    }

	/**
	 * STATUS_FAIL (-1) calls always pass null data, and STATUS_OK (0) carries the result.
	 */
	public interface OnResultListener<T> {
		public static final int STATUS_OK = 0;
		public static final int STATUS_FAIL = -1;

		void onResult(int result, T data);
	}
}
