/*
 * Runs the login request for a view that implements LoginCallView, driving its loading indicator
 * and reporting the result back to it. login can validate and MD5-hash the password, then sends it
 * through HttpRequestTool with the push channel id and the stored push user id. On success the
 * returned user is cached in DataCache, and the user id, merchant name, hashed password, phone and
 * login flag are written to SPUtils preferences. Every call on the view is null-checked, so the
 * request still runs with a null view.
 */
package com.xj.commercial.control.login;

import android.content.Context;
import android.text.TextUtils;

import com.xj.commercial.R;
import com.xj.commercial.module.DataCache;
import com.xj.commercial.module.bean.UserInformation;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.XjStringUtils;
import com.xj.commercial.utils.encrypt.Md5;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;

public class LoginControl {

  LoginCallView callView;
  Context context;

  public LoginControl(Context context, LoginCallView callView) {
    this.callView = callView;
    this.context = context;
  }

  private void showLoaddingDialog() {
    if (callView != null) {
      callView.showLoadding();
    }
  }

  private void hideLoaddingDialog() {
    if (callView != null) {
      callView.hideLoadding();
    }
  }

  /**
   * eryptAgain 为 true 时先校验输入并对明文密码做 MD5，否则 psw 已是加密后的密码
   */
  public void login(String phone, String psw,boolean eryptAgain) {
    // With eryptAgain false no input check runs and psw is sent unchanged, for example the hashed
    // value saved under KEY_PASSWORD.
    if (eryptAgain && !checkLogin(phone, psw)) {
      if (callView != null) {
        callView.loginCall(false, "");
      }
      return;
    }
        String eryptPwd=eryptAgain?Md5.getMD5CodeHex(psw.getBytes()):psw;
    showLoaddingDialog();
    HttpRequestTool.getIntance().Login(phone, eryptPwd, SPUtils.getChannelId(context),
        SPUtils.getStringPreference(context,SPUtils.KEY_PUSH_USERID,""),
        new HttpRequestTool.HttpRequestCallBack<UserInformation>() {
          @Override
          public void onSuccess(BaseResponse<UserInformation> loginBean) {
            hideLoaddingDialog();
            DataCache.getIntence().userInfo = loginBean.getAttributes();
            SPUtils.setEntryPreference(context, SPUtils.KEY_USERCODE, loginBean.getAttributes().id);
            SPUtils.setEntryPreference(context, SPUtils.KEY_MERCHANT_NAME,
                loginBean.getAttributes().merchantName);
            // The hashed form is stored, which is the form login takes when eryptAgain is false.
            SPUtils.setEntryPreference(context, SPUtils.KEY_PASSWORD, eryptPwd);
            SPUtils.setEntryPreference(context, SPUtils.KEY_USER_PHONE, phone);
            SPUtils.setEntryPreference(context, SPUtils.KEY_LOGIN, loginBean.getAttributes().isLogin);
            if (callView != null) {
              // The preferences are written before this callback, so the view's handler can
              // already read them.
              callView.loginCall(true, loginBean);
            }

            if(SPUtils.emptyChannelId(context)) {
              ViewUtil.showToast("推送Id为空");
            }
          }

          @Override
          public void onFail(String msg) {
            hideLoaddingDialog();
              if(SPUtils.emptyChannelId(context)) {
                  ViewUtil.showToast("推送Id为空");
              }else {
                  ViewUtil.showToastFailRetry("登录请求");
              }
          }
        });
  }

  /**
   * Checks run in order and stop at the first failure, showing a single toast; for example, with
   * both fields empty only the empty-password message appears.
   */
  public boolean checkLogin(String phone, String password) {
    if (TextUtils.isEmpty(password)) {
      ViewUtil.showToast(R.string.password_null);
      return false;
    }

    if (TextUtils.isEmpty(phone)) {
      ViewUtil.showToast(R.string.phone_null);
      return false;
    }

    if (!XjStringUtils.isPhoneNumber(phone)) {
      ViewUtil.showToast(R.string.phone_error);
      return false;
    }

    if (!XjStringUtils.isPassword(password)) {
      ViewUtil.showToast(R.string.password_error);
      return false;
    }

    return true;
  }

}
