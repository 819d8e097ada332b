/*
 * Changes the merchant password. A submit click first validates the three inputs, then sends them
 * with the stored mobile number. On success the new password's MD5 hex is saved locally and the
 * screen closes; on failure a toast shows the server message. isCheck stores the trimmed inputs in
 * fields that commit and its callback read, so commit must follow a passing isCheck.
 */
package com.xj.commercial.view.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.encrypt.Md5;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

/**
 * 修改密码
 */
public class ModifyPassWordActivity extends BaseActivity {

    @Bind(R.id.old_password)
    EditText oldPswEd;
    @Bind(R.id.new_password)
    EditText newPswEd;
    @Bind(R.id.again_new_password)
    EditText againNewPswEd;
    @Bind(R.id.modify_psw_commit)
    TextView commitBtn;

    /**
     * Trimmed copies of the inputs taken by isCheck; the request and the saved hash use these, not
     * the raw text.
     */
    private String old_psw;
    private String new_psw;
    private String again_psw;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_pass_word;
    }

    @Override
    protected int topBarId() {
        return R.id.modify_pass_word_top_bar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);

    }

    @Override
    protected void addListense() {
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isCheck()){
                    commit();
                }
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast. For example,
     * " 12ab" and "12ab " both trim to "12ab" and pass the match check.
     */
    private boolean isCheck(){
        old_psw = oldPswEd.getText().toString().trim();
        new_psw = newPswEd.getText().toString().trim();
        again_psw = againNewPswEd.getText().toString().trim();
        boolean check = false;
        if(TextUtils.isEmpty(old_psw)){
            ViewUtil.showToast("旧密码不能为空");
        }else if(TextUtils.isEmpty(new_psw)){
            ViewUtil.showToast("新密码不能为空");
        }else if(TextUtils.isEmpty(again_psw)){
            ViewUtil.showToast("请再输入新密码");
        }else if(!new_psw.equals(again_psw)){
            ViewUtil.showToast("两次输入的新密码不同");
        }else{
            check = true;
        }

        return check;
    }

    private void commit(){
        showWaitDlg("上传中...",true);
        HttpRequestTool.getIntance().modifyPassWord(SPUtils.getMobileNumber(this), old_psw, new_psw, again_psw, new HttpRequestTool.HttpRequestCallBack<String>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                ViewUtil.showToast("修改成功");
                // Only the MD5 hex of the trimmed new password is stored, computed from its bytes
                // in the platform's default charset.
                SPUtils.setEntryPreference(ModifyPassWordActivity.this,SPUtils.KEY_PASSWORD, Md5.getMD5CodeHex(new_psw.getBytes()));
                showWaitDlg("",false);
                ModifyPassWordActivity.this.finish();
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("",false);
                ViewUtil.showToast("修改失败："+msg);
            }
        });
    }

}
