package com.xj.commercial.callback;

/**
 * Implemented by screens that show and hide a loading dialog around slow work.
 */
public interface LoadingCallback {

    /**
     * 显示加载窗
     *
     * @param msg 加载窗提示信息
     */
    void showLoading(String msg);

    /**
     * 关闭加载窗
     */
    void hideLoading();
}
