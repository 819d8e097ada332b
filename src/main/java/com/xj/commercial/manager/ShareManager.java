package com.xj.commercial.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.xj.commercial.R;
import com.xj.commercial.utils.ResourceUtil;
import com.xj.commercial.utils.ViewUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class ShareManager {

    private static ShareManager mInstance;

    private ShareManager() {

    }

    public static ShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new ShareManager();
        }
        return mInstance;
    }

    /**
     * 微信分享链接和文字
     *
     * @param context
     * @param text
     * @param clipText
     * @param url
     */
    public void shareLinkToWechat(final Context context, String text, String clipText, String url, final OnShareResultCallback callback) {
        ShareSDK.initSDK(context);
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        WechatMoments.ShareParams params = new WechatMoments.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setText(text);
        params.setTitle(text);
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText(null, clipText));
        ViewUtil.showToast("文本已拷贝到剪贴板，请进入微信后长按粘贴");
        params.setUrl(url);

        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (callback != null) {
                    callback.onSuccess();
                }
                Log.d("ShareManager", "onComplete :" + platform);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareManager", "throwable :" + throwable);
                String errorMsg = "";
                if ("WechatClientNotExistException".equals(throwable.getClass().getSimpleName())) {
                    errorMsg = ResourceUtil.getString(context, R.string.ssdk_wechat_client_inavailable);
                } else if ("WechatTimelineNotSupportedException".equals(throwable.getClass().getSimpleName())) {
                    errorMsg = ResourceUtil.getString(context, R.string.ssdk_wechat_client_inavailable);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(throwable.getMessage());
                        String error = jsonObject.optString("error");
                        JSONObject errorObject = new JSONObject(error);
                        errorMsg = errorObject.optString("error");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "分享失败";
                    }
                }
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareManager", "onError :" + platform);
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        platform.share(params);
    }

    public interface OnShareResultCallback {
        void onSuccess();

        void onError(String errorMsg);

        void onCancel();
    }


}
