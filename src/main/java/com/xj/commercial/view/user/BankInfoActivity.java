/*
 * Lets the user save the bank card used for withdrawals. initLayout loads the merchant's name and
 * phone from CacheDataManager and enables the verification-code and save buttons only when that
 * load succeeds. The code button requests a verification code for the loaded phone number. The
 * save button checks the name, card number, bank and code, asks for confirmation, and sends
 * everything through doSetBank. On success it opens the withdrawal screen and closes this one.
 */
package com.xj.commercial.view.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.module.bean.BankInfoResult;
import com.xj.commercial.module.bean.MerchantInfo;
import com.xj.commercial.utils.EvideoTimeUtil;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.more.WithDrawsActivity;
import com.xj.commercial.widget.LineItemView;

import java.util.Map;

/**
 * （提现）设置银行卡信息界面
 *
 */
public class BankInfoActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.lv_user_name)
    LineItemView lv_user_name;
    @Bind(R.id.lv_user_phone)
    LineItemView lv_user_phone;
    @Bind(R.id.lv_user_card_id)
    LineItemView lv_user_card_id;
    @Bind(R.id.lv_user_bank)
    LineItemView lv_user_bank;
    @Bind(R.id.btn_save)
    Button btn_save;
    @Bind(R.id.tv_verifiy_btn)
    TextView tv_verifiy_btn;
    @Bind(R.id.et_valid_code)
    EditText et_valid_code;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_info;
    }

    @Override
    protected int topBarId() {
        return R.id.bank_Info_topbar;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this);
        // Both buttons start disabled because the phone number used for the code request and the
        // submitted name come from the merchant info loaded below.
        tv_verifiy_btn.setEnabled(false);
        btn_save.setEnabled(false);
        CacheDataManager.getInstance().getUserinfo(this, false, new CacheDataManager.OnResultListener<MerchantInfo>() {
            @Override
            public void onResult(int status, MerchantInfo result) {
                // Only STATUS_OK counts as success. Any other value leaves both buttons disabled,
                // so no code can be requested and nothing can be submitted.
                if (status == STATUS_OK) {
                    lv_user_name.setItemValue(result.merchantName);
                    lv_user_phone.setItemValue(result.mobileNumber);
                    tv_verifiy_btn.setEnabled(true);
                    btn_save.setEnabled(true);
                } else {
                    ViewUtil.showToastFailRetry("资料获取");
                }
            }
        });
    }

    @Override
    protected void addListense() {
        btn_save.setOnClickListener(this);
        tv_verifiy_btn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    public static void show(Context context) {
        Intent intent = new Intent(context, BankInfoActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        // Only the save and verify buttons are registered in addListense, so any click other than
        // the verify button is treated as save.
        if (v == tv_verifiy_btn) {
            getVerifiyCode(lv_user_phone.getItemValue(), tv_verifiy_btn);
        } else {
            checkInfo();
        }
    }

    /**
     * The wait dialog is closed on both outcomes. On success the button is passed to
     * EvideoTimeUtil.TimeTextView. On failure only a toast is shown and the button is left
     * untouched, so the user can tap it again.
     */
    private void getVerifiyCode(String phone, final TextView verifiyBtn) {
        showWaitDlg("获取验证码", true);
        HttpRequestTool.getIntance().getVerifiyCode(phone, new HttpRequestTool.HttpRequestCallBack<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response) {
                showWaitDlg("", false);
                Log.i("bankinfo", "bankinfo verfiy=" + response.getAttributes());
                EvideoTimeUtil.TimeTextView(verifiyBtn);
            }

            @Override
            public void onFail(String msg) {
                showWaitDlg("", false);
                ViewUtil.showToastFailRetry("获取验证码");
            }
        });
    }

    /**
     * The && chain stops at the first empty field, so only one "不能为空" toast appears per tap, in
     * the order name, card number, bank. The phone field is not checked here. The code is trimmed,
     * so input made only of spaces counts as empty.
     */
    private void checkInfo() {
        final String validCode = et_valid_code.getText().toString().trim();
        if (checkLineItem(lv_user_name) && checkLineItem(lv_user_card_id) && checkLineItem(lv_user_bank)) {
            if (TextUtils.isEmpty(validCode)) {
                ViewUtil.showToast("请输入验证码");
            } else {
                ViewUtil.CreatePromptDialog(this, "提示", "信息一经提交将不可更改，确认提交？", new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        // Only validCode is captured before the dialog. The bank, card, name and
                        // phone values are read when the user confirms. The login value from
                        // SPUtils is sent first.
                        HttpRequestTool.getIntance().doSetBank(SPUtils.isLogin(BankInfoActivity.this), lv_user_bank.getItemValue(), lv_user_card_id.getItemValue(), lv_user_name.getItemValue(), lv_user_phone.getItemValue(), validCode, new HttpRequestTool.HttpRequestCallBack<BankInfoResult>() {
                            @Override
                            public void onSuccess(BaseResponse<BankInfoResult> response) {
                                WithDrawsActivity.show(BankInfoActivity.this);
                                // Finishing after opening the withdrawal screen removes this
                                // screen from the back stack. On failure the screen stays open
                                // with the input kept, so the user can retry.
                                finish();
                            }

                            @Override
                            public void onFail(String msg) {
                                ViewUtil.showToastFailRetry("信息提交");
                            }
                        });
                    }
                });
            }
        }

    }

    /**
     * Returns false and shows a toast such as the item's name followed by "不能为空" when the item's
     * value is null or empty.
     */
    private boolean checkLineItem(LineItemView item) {
        boolean ret = true;
        if (TextUtils.isEmpty(item.getItemValue())) {
            ViewUtil.showToast(item.getItemName() + "不能为空");
            ret = false;
        }
        return ret;
    }

}
