/*
 * Drives the registration form. It binds the views, passes the trimmed phone, password,
 * verification code and repeated password to a RegisterControl, and receives results through the
 * RegisterCallView callbacks. The submit button starts disabled and follows the agreement
 * checkbox. The listeners use the bound views and control, so they rely on initLayout having run.
 * A successful login hands over to MainActivity.
 */
package com.xj.commercial.view.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.application.AppActivityManager;
import com.xj.commercial.control.login.RegisterCallView;
import com.xj.commercial.control.login.RegisterControl;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.main.MainActivity;

public class RegisterActivity extends BaseActivity implements RegisterCallView{
    @Bind(R.id.register_commit)
    TextView commitBtn;
    @Bind(R.id.register_phone_ed)
    EditText phoneEd;
    @Bind(R.id.register_psw_ed)
    EditText pswEd;
    @Bind(R.id.again_register_psw_ed)
    EditText againPswEd;
    @Bind(R.id.register_verifiy_ed)
    EditText verifiyEd;
    @Bind(R.id.register_verifiy_btn)
    TextView verifiyBtn;
    @Bind(R.id.register_checkbox)
    CheckBox checkbox;
    @Bind(R.id.protocol)
    TextView protocolBtn;

    RegisterControl control;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected int topBarId() {
        return R.id.register_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        // Both arguments are this activity; because it implements RegisterCallView, it can receive
        // the control's callbacks below.
        control  = new RegisterControl(this,this);

        // Disabled until the agreement checkbox is checked; the checkbox listener below is the
        // only code here that enables it.
        commitBtn.setEnabled(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void addListense() {
        verifiyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)){
                    ViewUtil.showToast(R.string.phone_null);
                }else if (phone.length()==11){
                    control.getVerifiyCode(phone,verifiyBtn,verifiyEd);
                }else {
                    ViewUtil.showToast(R.string.phone_error);
                }
            }
        });

        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEd.getText().toString().trim();
                String psw = pswEd.getText().toString().trim();
                String verifiy = verifiyEd.getText().toString().trim();
                String againPsw = againPswEd.getText().toString().trim();
                // Repeats the checkbox test even though the button is disabled while it is
                // unchecked; an unchecked tap is ignored without feedback. Nothing here compares
                // psw with againPsw.
                if (checkbox.isChecked()){
                    control.register(phone,psw,verifiy,againPsw);
                }
            }
        });
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    commitBtn.setEnabled(true);
                }else {
                    commitBtn.setEnabled(false);
                }
            }
        });

        protocolBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(RegisterActivity.this,ProtocolActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void RegisterCall(boolean isSuccess, Object obj) {

    }

    @Override
    public void loginCall(boolean isSuccess, Object obj) {
        // 跳转主页面
        if (isSuccess){
            // On failure nothing happens. On success the existing main activity is exited,
            // LOGIN_AND_OUT is broadcast and a new MainActivity is started, in that order. This
            // activity is not finished here.
            AppActivityManager.getManager().exitMainActivity();
            sendBroadcast(new Intent(BaseActivity.LOGIN_AND_OUT));
            startActivity(new Intent(this, MainActivity.class));
        }

    }

    @Override
    public void showLoadding(String text) {
        // Both loading methods delegate to the base dialog helper; hiding passes empty text and
        // false.
        showWaitDlg(text,true);
    }

    @Override
    public void hideLoadding() {
        showWaitDlg("",false);
    }
}
