/*
 * Holds the detail HTML in mHtml: initHtmlText seeds it, and onActivityResult replaces it with the
 * editor's result for the matching request code. start collects distinct local img src values not
 * yet uploaded and uploads them one at a time through chained callbacks, recording each returned
 * address in mUploaded. finish then rewrites every matching src and passes the HTML to the
 * callback. mUploaded persists across calls, so a later start uploads only images not seen before.
 */
package com.xj.commercial.task.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xj.commercial.callback.LoadingCallback;
import com.xj.commercial.module.bean.UploadImageResult;
import com.xj.commercial.utils.FileUtil;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.service.RichTextInputActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图文详情（HTML）的管理：保存富文本编辑页返回的HTML；提交前把其中的本地图片逐张上传，
 * 把img的src换成服务器返回的地址，再回调新的HTML
 */
public class ImageParseUploader {

    /**
     * Group 1 is the tag up to and including the opening quote, group 2 the src value, and group 3
     * the closing quote. For example, <img class="a" src='x.jpg'> splits into <img class="a"
     * src=', x.jpg and '.
     */
    private static final Pattern IMG_SRC = Pattern.compile("(<img[^>]*?\\bsrc\\s*=\\s*[\"'])([^\"']*)([\"'])", Pattern.CASE_INSENSITIVE);

    private Activity mActivity;
    private LoadingCallback mLoadingCallback;
    private OnImageUploadedCallback mOnImageUploadedCallback;
    /**
     * Never null: both places that assign it map null to "".
     */
    private String mHtml = "";
    private int mRequestCode;

    /**
     * 本地图片路径 -> 上传后的地址
     */
    private Map<String, String> mUploaded = new HashMap<>();

    public ImageParseUploader(Activity activity) {
        mActivity = activity;
    }

    public void setLoadingCallback(LoadingCallback loadingCallback) {
        mLoadingCallback = loadingCallback;
    }

    public void setOnImageUploadedCallback(OnImageUploadedCallback callback) {
        mOnImageUploadedCallback = callback;
    }

    /**
     * @param html        已有的详情
     * @param requestCode 打开富文本编辑页所用的请求码
     */
    public void initHtmlText(String html, int requestCode) {
        mHtml = html == null ? "" : html;
        mRequestCode = requestCode;
    }

    /**
     * 只处理自己的请求码：取富文本编辑页返回的HTML
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, and cancelled or empty results, leave mHtml unchanged, so one
        // Activity can forward all its results here.
        if (requestCode == mRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            String html = data.getStringExtra(RichTextInputActivity.EXTRA_HTML);
            mHtml = html == null ? "" : html;
        }
    }

    public String getNewDescriptions() {
        return mHtml;
    }

    /**
     * 去掉标签和空白后没有文字也没有图片即为空
     */
    public boolean checkDescriptionsIsEmpty() {
        if (mHtml.toLowerCase().contains("<img")) {
            return false;
        }
        // For example, "<p>&nbsp; </p>" strips to "" and counts as empty. Only &nbsp; is removed;
        // other entities count as text.
        String text = mHtml.replaceAll("<[^>]*>", "").replace("&nbsp;", "").trim();
        return TextUtils.isEmpty(text);
    }

    /**
     * 上传HTML里的本地图片，全部成功后回调替换好地址的HTML；有一张失败则提示并不回调
     */
    public void start() {
        List<String> localSrcs = new ArrayList<>();
        Matcher matcher = IMG_SRC.matcher(mHtml);
        while (matcher.find()) {
            String src = matcher.group(2);
            // Duplicates and paths already uploaded are skipped, so an image that appears twice is
            // uploaded once, and both tags get the same address.
            if (isLocal(src) && !mUploaded.containsKey(src) && !localSrcs.contains(src)) {
                localSrcs.add(src);
            }
        }
        // With nothing to upload, finish still runs, so the callback fires without the loading
        // indicator being shown.
        if (localSrcs.isEmpty()) {
            finish();
            return;
        }
        if (mLoadingCallback != null) {
            mLoadingCallback.showLoading("图片上传中");
        }
        upload(localSrcs, 0);
    }

    private void upload(final List<String> srcs, final int index) {
        if (index >= srcs.size()) {
            if (mLoadingCallback != null) {
                mLoadingCallback.hideLoading();
            }
            finish();
            return;
        }
        final String src = srcs.get(index);
        // A file: URI is turned into its path; any other value is used as a plain file path.
        String path = src.startsWith("file:") ? Uri.parse(src).getPath() : src;
        File file = new File(path);
        HttpRequestTool.getIntance().updateImage(SPUtils.isLogin(mActivity), file.getName(), FileUtil.bitmapFileToString(file),
                new HttpRequestTool.HttpRequestCallBack<UploadImageResult>() {
                    @Override
                    public void onSuccess(BaseResponse<UploadImageResult> response) {
                        mUploaded.put(src, response.getAttributes().getUrl());
                        // The next upload starts only from this success callback, so uploads run
                        // strictly in order and a failure stops the chain.
                        upload(srcs, index + 1);
                    }

                    @Override
                    public void onFail(String errMessage) {
                        if (mLoadingCallback != null) {
                            mLoadingCallback.hideLoading();
                        }
                        // Images uploaded before the failure stay in mUploaded, so calling start
                        // again uploads only the remaining ones.
                        ViewUtil.showToastFailRetry("图片上传");
                    }
                });
    }

    /**
     * 把已上传图片的src换成服务器地址，再回调
     */
    private void finish() {
        Matcher matcher = IMG_SRC.matcher(mHtml);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String url = mUploaded.get(matcher.group(2));
            String src = url != null ? url : matcher.group(2);
            // quoteReplacement stops $ and \ in the address from being read as group references.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(matcher.group(1) + src + matcher.group(3)));
        }
        matcher.appendTail(sb);
        mHtml = sb.toString();
        if (mOnImageUploadedCallback != null) {
            mOnImageUploadedCallback.onCallback(mHtml);
        }
    }

    private boolean isLocal(String src) {
        String lower = src.toLowerCase();
        return !TextUtils.isEmpty(src) && !lower.startsWith("http://") && !lower.startsWith("https://");
    }

    public interface OnImageUploadedCallback {
        void onCallback(String html);
    }
}
