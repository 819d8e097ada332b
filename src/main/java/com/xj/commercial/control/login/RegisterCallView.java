package com.xj.commercial.control.login;

/**
 * 注册返回回调
 */
public interface RegisterCallView {

    void showLoadding(String msg);

    void hideLoadding();

    void RegisterCall(boolean flag, Object obj);

    void loginCall(boolean flag, Object obj);

}
