/*
 * Withdrawal form where the account fields are filled from cached merchant info and locked, while
 * the amount field and confirm button stay disabled until the balance arrives. initLayout starts
 * two independent requests: getUserDetail fills the bank fields, and getMerchantBalance stores the
 * balance and unlocks input through fillData. As the user types, the amount is clamped to the
 * balance. Confirm validates the form and shows a fee prompt; accepting it sends the withdrawal
 * with this activity as the IResultCallback, and receiveResult then shows a success dialog that
 * finishes with RESULT_OK, or a toast and result 10.
 */
package com.xj.commercial.view.more;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.application.MyApplication;
import com.xj.commercial.core.IResultCallback;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.module.bean.MerchantBalance;
import com.xj.commercial.module.bean.MerchantInfo;
import com.xj.commercial.task.mark.ATaskMark;
import com.xj.commercial.task.mark.WithDrawsTaskMark;
import com.xj.commercial.utils.NumberUtils;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

public class WithDrawsActivity extends BaseActivity implements IResultCallback,View.OnClickListener {
    @Bind(R.id.snr_draw_type)
    Spinner snrDrawType;
    @Bind(R.id.et_card_no)
    EditText etCardNo;//灰掉了
    @Bind(R.id.et_draw_name)
    EditText etDrawName;//灰掉了
    @Bind(R.id.et_open_bank_address)
    EditText etopenBankAddress;
    @Bind(R.id.et_blance)
    EditText etDrawMoney;
    @Bind(R.id.llt_open_bank_name)
    View llt_open_bank_name;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.llt_open_address)
    View lltOpenAddress;
    @Bind(R.id.btn_with_draw_confirm)
    Button btnConfirm;

    /**
     * Null until getUserDetail succeeds; fillBankInfo does nothing while it is null.
     */
    private MerchantInfo merchantInfo;
    /**
     * Stays 0 until the balance request succeeds.
     */
    private float balance;
    /**
     * Spinner position plus one; stays 0 until the spinner reports a selection.
     */
    private int mDrawType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_draws;
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar_with_draws;
    }

    /**
     * Removing focus and the key listener makes the text read-only while it still looks enabled,
     * unlike setEnabled, which is used for the amount field.
     */
    private void disable(EditText e){
        e.setFocusable(false);
        e.setFocusableInTouchMode(false);
        e.setKeyListener(null);

    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
        disable(etCardNo);
        disable(etDrawName);
        disable(etopenBankAddress);
        // Amount and confirm stay disabled until fillData runs after the balance reply.
        etDrawMoney.setEnabled(false);
        btnConfirm.setEnabled(false);


        String[] drawTypes = { "银行" };
        ArrayAdapter<CharSequence> drawTypeAdapter = new ArrayAdapter<CharSequence>(this,R.layout.with_draws_spinner_item, drawTypes);
        drawTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        snrDrawType.setAdapter(drawTypeAdapter);

        snrDrawType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Types are numbered from 1, so position 0 (bank) gives mDrawType 1.
                mDrawType = position+1;
                switch (position){
                    // Shows both bank rows and refills the fields from merchantInfo, which may
                    // still be null here if the user detail has not arrived.
                    case 0://银行
                        etDrawName.setText("");
                        tv_user_name.setText("开户行");
                        etCardNo.setHint("输入你的银行卡账号");
                        llt_open_bank_name.setVisibility(View.VISIBLE);
                        lltOpenAddress.setVisibility(View.VISIBLE);
                        fillBankInfo();
                        break;
                    case 1://支付宝
                        etDrawName.setText("");
                        tv_user_name.setText("支付宝名称");
                        etCardNo.setHint("输入你的支付宝账号");
                        lltOpenAddress.setVisibility(View.GONE);
                        llt_open_bank_name.setVisibility(View.GONE);
                        etopenBankAddress.setText("");
                        fillZhifuBaoInfo();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etDrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that does not parse, including empty text, counts as 0. For example, with
                // balance 100.0, typing 150 gives 150 > 100, so the text becomes "100.0" and a
                // toast states the limit. That setText fires this watcher again, but 100.0 is not
                // above the balance, so it stops there.
                float money = getMoney(s.toString());
                if(money > balance){//超额
                    etDrawMoney.setText(""+balance);
                    ViewUtil.showToast("最多可提现"+balance+"元");
                }
            }
        });
        getUserDetail();
        getMerchantBalance();
    }

    /**
     * Returns 0 on any parse failure, so empty or non-numeric input is treated as zero.
     */
    private float getMoney(String text){
        float money = 0;
        try {
            money = Float.parseFloat(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return money;
    }

    /**
     * Runs only after the balance reply; it shows the limit as a hint and unlocks the amount field
     * and confirm button.
     */
    private void fillData() {
        etDrawMoney.setHint("最多可提现" + balance+"元");
        btnConfirm.setEnabled(true);
        etDrawMoney.setEnabled(true);
    }

    private void getMerchantBalance() {
        HttpRequestTool.getIntance().getMerchantBalance(SPUtils.getUsercode(this), SPUtils.isLogin(this), new HttpRequestTool.HttpRequestCallBack<MerchantBalance>() {

            @Override
            public void onSuccess(BaseResponse<MerchantBalance> response) {
                MerchantBalance balances = response.getAttributes();
                // The balance is stored before fillData so the hint and the clamp use the new
                // value.
                balance = balances.getBalance();
                fillData();
            }

            @Override
            public void onFail(String msg) {
                // On failure the amount field and confirm button stay disabled.
                ViewUtil.showToastFailRetry("余额获取");
            }
        });
    }

    @Override
    protected void addListense() {
        btnConfirm.setOnClickListener(this);
    }


    @Override
    public void receiveResult(ATaskMark taskMark, Exception e, Object result) {
        // Results for other task mark types are ignored. On failure the exception message is shown
        // if there is one, otherwise a generic retry toast, and result code 10 is set without
        // finishing.
        if(taskMark instanceof WithDrawsTaskMark) {
            if (taskMark.isLoadComplete()) {
                performSuccess();
            } else {
                if(e == null) {
                    ViewUtil.showToastFailRetry("提现");
                } else {
                    ViewUtil.showToast(e.getMessage());
                }

                setResult(10);
            }
        }
    }

    private void performSuccess() {
        // RESULT_OK is set and the activity finishes only when the user confirms this dialog.
        ViewUtil.CreatePromptDialog(this, "提示", "提交成功,款项将在三个工作日内到达你的账户,请注意查收", false, new ShowMsgDialog.OnEnsureListener() {
            @Override
            public void onEnsure() {
                setResult(RESULT_OK);
                finish();
            }
        }, null);
    }

    private String getEditTextValue(EditText et){
        return et.getText().toString();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_with_draw_confirm:
                // Values are read once and captured as finals, so the dialog callback sends
                // exactly what was checked here.
                int select = snrDrawType.getSelectedItemPosition();
                final String cardNo = getEditTextValue(etCardNo);
                final String drawName = getEditTextValue(etDrawName);
                final String openBankAddress = getEditTextValue(etopenBankAddress);
                final String drawMoney = getEditTextValue(etDrawMoney);

                // The bank type (position 0) needs card number, account name and bank; any other
                // position needs only the account number.
                if(select == 0){
                    if(TextUtils.isEmpty(cardNo)){
                        ViewUtil.showToast("银行卡号不能为空");
                        return;
                    }
                    if(TextUtils.isEmpty(drawName)){
                        ViewUtil.showToast("开户名不能为空");
                        return;
                    }
                    if(TextUtils.isEmpty(openBankAddress)){
                        ViewUtil.showToast("开户行不能为空");
                        return;
                    }
                } else {
                    if(TextUtils.isEmpty(cardNo)){
                        ViewUtil.showToast("支付宝账号不能为空");
                        return;
                    }
                }
                // A zero, negative or unparseable amount stops here; amounts above the balance
                // were already clamped by the watcher.
                float money = getMoney(drawMoney);
                if(money <=0){
                    ViewUtil.showToast("提现金额不能为0");
                    return;
                }

                // The request is sent only when the user confirms the fee prompt, and drawMoney
                // goes out as the raw text rather than the parsed float.
                ViewUtil.CreatePromptDialog(this, "提示", getTips(select == 0?"银行":"支付宝", money), new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        // A fresh task mark tags this request, and receiveResult recognises the
                        // reply by the mark's type.
                        WithDrawsTaskMark withDrawsTaskMark = MyApplication.getInstance().getTaskMarkPool().createWithDrawsTaskMark();
                        MyApplication.getInstance().getHttpWraper().withdrawCash(SPUtils.getUsercode(WithDrawsActivity.this), cardNo, mDrawType, drawName, openBankAddress, drawMoney, withDrawsTaskMark, WithDrawsActivity.this);
                    }
                });

                break;
        }
    }

    private String getTips(String  type, float money){
        String tips = "%s收取2‰的提现费，最低2元，封顶25元，当前收取%s元";
        // The fee is 0.2% of the amount, clamped to between 2 and 25. For example, 500 gives 1,
        // raised to 2; 5000 gives 10; 20000 gives 40, capped at 25.
        float fee =  Math.min(25f, Math.max(2f, 0.002f*money));
        return String.format(tips, type, ""+ NumberUtils.formatKeepOneNumber(fee));
    }



    /**
     * Starts the screen with no extras; everything it shows is loaded in initLayout.
     */
    public static void show(Activity context){
        Intent intent =new Intent(context, WithDrawsActivity.class);
        context.startActivity(intent);
    }


    private void getUserDetail() {
        // This reply can arrive before or after the spinner callback, and whichever of the two
        // runs while merchantInfo is set fills the fields.
        CacheDataManager.getInstance().getUserinfo(this, true, new CacheDataManager.OnResultListener<MerchantInfo>() {
            @Override
            public void onResult(int status, MerchantInfo result) {
                if (status == CacheDataManager.OnResultListener.STATUS_OK) {
                    merchantInfo = result;
                    fillBankInfo();
                } else {
                    ViewUtil.showToast("获取个人详情失败");
                }

            }
        });
    }

    /**
     * Does nothing until merchantInfo is loaded; null or empty values become empty text.
     */
    private void fillBankInfo(){
        if(merchantInfo != null){
            etCardNo.setText(  getNullableText( merchantInfo.bankOpenCardId));
            etDrawName.setText( getNullableText(merchantInfo.bankOpenName));
            etopenBankAddress.setText( getNullableText(merchantInfo.bankOpenDepart));
        }
    }

    private void fillZhifuBaoInfo(){

    }

    /**
     * Maps null to an empty string, so setText is never given null.
     */
    private String getNullableText(String text){
        return TextUtils.isEmpty(text)?"":text;
    }
}
