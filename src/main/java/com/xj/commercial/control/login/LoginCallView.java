/*
 * Callbacks a login caller uses to show progress and get the outcome.
 */
package com.xj.commercial.control.login;

/**
 * 登录返回回调
 */
public interface LoginCallView {

    void showLoadding();

    void hideLoadding();

    void loginCall(boolean success, Object msg);
}
