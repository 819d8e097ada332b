/*
 * Callbacks a registration caller uses for progress messages and for registration and login
 * results.
 */
package com.xj.commercial.control.login;

/**
 * 注册返回回调
 */
public interface RegisterCallView {

    void showLoadding(String msg);

    void hideLoadding();

    void RegisterCall(boolean success, Object msg);

    void loginCall(boolean success, Object msg);

}
