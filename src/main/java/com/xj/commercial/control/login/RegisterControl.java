/*
 * Registers a new account and then logs in with the same phone and password, reporting both steps
 * to one RegisterCallView. register validates the form, sends it through HttpRequestTool and, on
 * success, reports the registration before starting a LoginControl with this object as its
 * LoginCallView. The LoginCallView methods pass the login's loading state and result on to the
 * same RegisterCallView, so the view sees registration first and login after it. getVerifiyCode
 * requests a verification code for a phone and, on success, hands the button to EvideoTimeUtil.
 */
package com.xj.commercial.control.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.module.bean.RegResult;
import com.xj.commercial.utils.DebugUtils;
import com.xj.commercial.utils.EvideoTimeUtil;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.XjStringUtils;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;

import java.util.Map;

public class RegisterControl implements LoginCallView {

    private RegisterCallView call;

    private LoginControl loginControl;
    private Context context;

    public RegisterControl(Context context, RegisterCallView call) {
        this.call = call;
        this.context = context;
    }

    private void showLoaddingDialog(String msg) {
        if (call != null) {
            call.showLoadding(msg);
        }
    }

    private void hideLoaddingDialog() {
        if (call != null) {
            call.hideLoadding();
        }

    }

    /**
     * 监测注册
     */
    private boolean checkRegister(String phone, String password, String againPwd, String verifiyCode) {

        // Checks stop at the first failure with a single toast; the two passwords are compared
        // before either format check, and the verification code is checked last.
        if (TextUtils.isEmpty(phone)) {
            ViewUtil.showToast(R.string.phone_null);
            return false;
        }

        if (TextUtils.isEmpty(password)) {
            ViewUtil.showToast(R.string.password_null);
            return false;
        }
        if (TextUtils.isEmpty(againPwd)) {
            ViewUtil.showToast(R.string.password_null);
            return false;
        }
        if (!againPwd.equals(password)) {
            ViewUtil.showToast("两次输入的密码不相同");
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

        if (TextUtils.isEmpty(verifiyCode)) {
            ViewUtil.showToast(R.string.verifiy_null);
            return false;
        }


        return true;
    }

    /**
     * 请求HTTP，注册成功后自动登录
     */
    public void register(final String phone, final String password, String verifiyCode, String againPwd) {
        // Nothing is sent when validation fails, and the toast from the failed check is the only
        // feedback.
        if (!checkRegister(phone, password, againPwd, verifiyCode)) {
            return;
        }

        showLoaddingDialog("注册中");
        HttpRequestTool
                .getIntance()
                .register(phone, password, verifiyCode, new HttpRequestTool.HttpRequestCallBack<RegResult>() {
                    @Override
                    public void onSuccess(BaseResponse<RegResult> response) {
                        hideLoaddingDialog();
                        call.RegisterCall(true, response);

                        // The plain password is passed so that LoginControl, called with
                        // eryptAgain true, validates it and MD5-hashes it itself.
                        login(phone, password);
                    }

                    @Override
                    public void onFail(String msg) {
                        hideLoaddingDialog();
                        call.RegisterCall(false, msg);
                    }
                });

    }

    /**
     * The phone is not checked before this request is sent, and the loading message is shown
     * first.
     */
    public void getVerifiyCode(String phone, final TextView verifiyBtn, final EditText varififyEt) {
        showLoaddingDialog("获取验证码");

        HttpRequestTool
                .getIntance()
                .getVerifiyCode(phone, new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
                    @Override
                    public void onSuccess(BaseResponse<Map<String, String>> response) {
                        hideLoaddingDialog();
                        Log.i("register", "register verfiy received");
                        // The code from the response's verifyCode attribute is put into the field
                        // only when DebugUtils.canShowValidCode() allows it.
                        if (DebugUtils.canShowValidCode()) {
                            varififyEt.setText(response.getAttributes().get("verifyCode"));
                        }
                        EvideoTimeUtil.TimeTextView(verifiyBtn);
                    }

                    @Override
                    public void onFail(String msg) {
                        hideLoaddingDialog();
                        ViewUtil.showToastFailRetry("获取验证码");
                    }
                });

    }

    private void login(final String phone, final String password) {
        // Each call makes a new LoginControl, and this object receives its callbacks.
        loginControl = new LoginControl(context, this);
        loginControl.login(phone, password, true);
    }

    /**
     * Login progress appears in the registration view with a fixed login message.
     */
    @Override
    public void showLoadding() {
        showLoaddingDialog("登录中");
    }


    @Override
    public void loginCall(boolean success, Object msg) {
        if (call != null) {
            call.loginCall(success, msg);
        }
    }

    @Override
    public void hideLoadding() {
        hideLoaddingDialog();
    }
}
