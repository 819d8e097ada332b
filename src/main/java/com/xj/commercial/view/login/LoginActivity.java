/*
 * Login screen that prefills the account saved through SPUtils and, when a password is also saved,
 * shows a fixed mask in its place. encryptPwd decides what is sent. While the mask is untouched it
 * is false, and the saved password goes out with false; any edit sets it to true, and the typed
 * text goes out with true. LoginControl receives this activity as its LoginCallView, and a
 * successful loginCall broadcasts LOGIN_AND_OUT, opens MainActivity and closes this screen. The
 * other two buttons open registration or password reset.
 */
package com.xj.commercial.view.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.control.login.LoginCallView;
import com.xj.commercial.control.login.LoginControl;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.main.MainActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginCallView, TextWatcher {
    LoginControl control;
    @Bind(R.id.login_phone_edit)
    EditText phoneEdit;
    @Bind(R.id.login_phone_password)
    EditText passwordEdit;
    @Bind(R.id.login_btn)
    TextView loginBtn;
    @Bind(R.id.login_forget_btn)
    TextView forgetPswBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected int topBarId() {
        return R.id.login_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
        control = new LoginControl(this, this);
        setCustomTopLeftTitle(0, 0);
        boolean hasAccount = SPUtils.hasAccount(this);
        boolean hasPwd = SPUtils.hasPassWord(this);
        if (hasAccount) {
            String account = SPUtils.getAccount(this);
            phoneEdit.setText(account);
        }
        if (hasPwd) {
            // The mask is set before the watcher is added, so filling it in does not switch
            // encryptPwd back to true.
            passwordEdit.setText("******");
            encryptPwd = false;
            passwordEdit.addTextChangedListener(this);

        }

    }

    @Override
    protected void addListense() {
        loginBtn.setOnClickListener(this);
        forgetPswBtn.setOnClickListener(this);
        findViewById(R.id.reg_btn).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    /**
     * Starts true. initLayout sets it to false only when a password is saved, and onTextChanged
     * sets it to true on any edit, including deleting the mask.
     */
    private boolean encryptPwd = true;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.login_btn:
                // Example: with a saved password, retyping it takes the true branch with the typed
                // text, while leaving the mask untouched sends the saved value with false.
                if (encryptPwd) {
                    control.login(phoneEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), true);
                } else {
                    String pwd = SPUtils.getPassWord(this);
                    control.login(phoneEdit.getText().toString().trim(), pwd, false);
                }
                break;
            case R.id.reg_btn:
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.login_forget_btn:
                intent.setClass(this, ForgetActivity.class);
                startActivity(intent);
                break;
        }
    }

    public void showLoadding() {
        showWaitDlg("正在登录", true);
    }

    public void loginCall(boolean isSuccess, Object obj) {
        // A failed login does nothing here, and the screen stays open.
        if (isSuccess) {
            //发送登录广播
            sendBroadcast(new Intent(LOGIN_AND_OUT));
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            finish();
        }
    }

    public void hideLoadding() {
        showWaitDlg("正在登录", false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change to the password field, even a single deleted character of the mask, makes the
        // next login use the typed text.
        encryptPwd = true;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
