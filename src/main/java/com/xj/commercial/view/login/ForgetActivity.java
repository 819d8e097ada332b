/*
 * Resets a password using the phone number and a verification code sent to that phone. The code
 * button checks only that the phone is non-empty and 11 characters long, requests a code, and then
 * starts EvideoTimeUtil's timer on the button. The commit button trims all three inputs, validates
 * them in checkLogin and sends them through HttpRequestTool.forgetPassword. Each request opens the
 * wait dialog first and closes it in both callbacks, and a successful reset finishes the activity.
 */
package com.xj.commercial.view.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.utils.EvideoTimeUtil;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.XjStringUtils;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

import java.util.Map;

/**
 * 忘记密码
 */
public class ForgetActivity extends BaseActivity {
    @Bind(R.id.forget_psw_phone_ed)
    EditText phoneNum;

    @Bind(R.id.forget_psw_password_ed)
    EditText pswEd;

    @Bind(R.id.forget_psw_iput_verifiy_ed)
    EditText verifiyEd;

    @Bind(R.id.forget_psw_commit)
    TextView commitBtn;
    @Bind(R.id.forget_psw_verifiy)
    TextView verifiyBtn;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected int topBarId() {
        return R.id.forget_psw_top_bar;
    }

    @Override
    protected void initLayout() {
        // Binds the fields that addListense dereferences, so the listeners can only be set after
        // this has run.
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void addListense() {
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneNum.getText().toString().trim();
                String psw = pswEd.getText().toString().trim();
                String verifiyCode = verifiyEd.getText().toString().trim();
                if (checkLogin(phone, psw, verifiyCode)) {
                    commit(phone, psw, verifiyCode);
                }
            }
        });

        verifiyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneNum.getText().toString().trim();
                // Only the length is checked here. An empty field shows phone_null, a 10-digit
                // number shows phone_error, and any 11 characters send the request.
                if (!TextUtils.isEmpty(phone)) {
                    if (phone.length() == 11)
                        getVerifiy(phone);
                    else
                        ViewUtil.showToast(R.string.phone_error);
                } else {
                    ViewUtil.showToast(R.string.phone_null);
                }
            }
        });
    }

    /**
     * 检测输入
     */
    public boolean checkLogin(String phone, String password, String verifiyCode) {
        // Runs the checks in a fixed order and toasts only the first failure: empty phone, empty
        // code, empty password, phone format, password format. For example, an empty phone with an
        // empty code shows only phone_null. Returns true only when every check passes.
        boolean flag = false;
        if (TextUtils.isEmpty(phone))
            ViewUtil.showToast(R.string.phone_null);
        else if (TextUtils.isEmpty(verifiyCode))
            ViewUtil.showToast(R.string.verifiy_null);
        else if (TextUtils.isEmpty(password))
            ViewUtil.showToast(R.string.password_null);
        else if (!XjStringUtils.isPhoneNumber(phone))//手机号码格式错误
            ViewUtil.showToast(R.string.phone_error);
        else if (!XjStringUtils.isPassword(password))//密码格式错误
            ViewUtil.showToast(R.string.password_error);
        else
            flag = true;
        return flag;
    }

    /**
     * 提交
     *
     * @param phone
     * @param password
     * @param verifiyCode
     */
    private void commit(String phone, String password, String verifiyCode) {
        showWaitDlg("正在提交", true);
        // The trimmed phone, password and code are sent as they are; on success the response body
        // is not read.
        HttpRequestTool.getIntance().forgetPassword(phone, password, verifiyCode, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                ViewUtil.showToast("密码重置成功");
                finish();
                showWaitDlg("", false);
            }

            @Override
            public void onFail(String msg) {
                ViewUtil.showToastFailRetry("密码重置");
                showWaitDlg("", false);
            }
        });
    }

    /**
     * 发送验证码
     */
    private void getVerifiy(final String phone) {
        showWaitDlg("发送中", true);
        HttpRequestTool.getIntance().getVerifiyCode(phone, new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                showWaitDlg("", false);
                // The timer is started on the code button only after the server accepts the
                // request, so a failed send leaves the button unchanged.
                EvideoTimeUtil.TimeTextView(verifiyBtn);

                ViewUtil.showToast("验证码已经发送至" + phone + "，请注意查收");

            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("验证码发送");
            }
        });
    }

}
