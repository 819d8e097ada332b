/*
 * Shows the merchant's balance, fetched again on every onResume, and handles taps on the withdraw
 * row. A tap goes on only if the last fetched balance is at least 10. It then loads merchant info
 * and routes the user. Uncertified and under approval gives a toast. Uncertified otherwise gives a
 * dialog leading to enterprise certification. Certified but with any bank field empty gives a
 * dialog leading to bank info. Otherwise WithDrawsActivity opens. mBalance is the only state that
 * links the balance fetch to the tap check.
 */
package com.xj.commercial.view.more;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.module.bean.MerchantBalance;
import com.xj.commercial.module.bean.MerchantInfo;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.enterprise.EnterpriseEnterActivity;
import com.xj.commercial.view.user.BankInfoActivity;

/***
 *  @describe 用户提现
 */
public class UserCashActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.rlt_with_draws)
    View rltWithDraws;
    @Bind(R.id.tv_merchant_balance)
    TextView tvMerchantBalance;
    /**
     * Starts at 0 and is only updated on a successful fetch, so a tap before the first response
     * gets the minimum-amount toast. A balance of 9.99 is refused and 10.0 passes.
     */
    private float mBalance;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_cash;
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar_my_cash;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than initLayout means the shown balance is refreshed
        // whenever the user returns from a withdrawal or another screen.
        getMerchantBalance();
    }

    @Override
    protected void addListense() {
        rltWithDraws.setOnClickListener(this);
    }

    private void getMerchantBalance() {
        HttpRequestTool.getIntance().getMerchantBalance(SPUtils.getUsercode(this), SPUtils.isLogin(this), new HttpRequestTool.HttpRequestCallBack<MerchantBalance>() {
            @Override
            public void onSuccess(BaseResponse<MerchantBalance> response) {
                MerchantBalance balance = response.getAttributes();
                // Stores the value for the tap check and shows it through String.valueOf. A float
                // balance of 10 displays as "10.0".
                mBalance = balance.getBalance();
                tvMerchantBalance.setText(String.valueOf(balance.getBalance()));
            }

            @Override
            public void onFail(String msg) {
                // On failure the previous mBalance and text stay as they were.
                ViewUtil.showToast(msg);
            }
        });
    }

    /**
     * 提交认证
     */
    private void submitEPEnter() {
        // The dialog only moves to the certification screen if the user confirms.
        ViewUtil.CreatePromptDialog(this, "审核", "需要先提交认证资料才能提现,是否提交？",
                new ShowMsgDialog.OnEnsureListener() {
                    @Override
                    public void onEnsure() {
                        EnterpriseEnterActivity.show(UserCashActivity.this);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlt_with_draws:
                // Only a balance of at least 10 goes on to the certification and bank checks.
                if (mBalance >= 10) {
                    checkUserBankInfo();
                } else {
                    ViewUtil.showToast("最低提现金额10元");
                }
                break;
        }
    }

    private void checkUserBankInfo() {
        // Passes true for the flag that UserInfoActivity names isEmptyCache when it wants fresh
        // data.
        CacheDataManager.getInstance().getUserinfo(this, true, new CacheDataManager.OnResultListener<MerchantInfo>() {
            @Override
            public void onResult(int errorCode, MerchantInfo result) {
                if (errorCode == CacheDataManager.OnResultListener.STATUS_OK) {
                    // Certification is checked before bank details, so an uncertified merchant
                    // never reaches the bank-info prompt.
                    if (!result.isEPEnter()) {
                        if (result.isApporving()) {
                            ViewUtil.showToast("你的资料正在认证中，请耐心等待");
                        } else {
                            submitEPEnter();
                        }
                    } else if (TextUtils.isEmpty(result.bankOpenCardId) || TextUtils.isEmpty(result.bankOpenName) || TextUtils.isEmpty(result.bankOpenDepart)) {
                        intputBankInfo();
                    } else {
                        WithDrawsActivity.show(UserCashActivity.this);
                    }
                } else {
                    ViewUtil.showToast("个人信息获取失败");
                }
            }
        });
    }

    private void intputBankInfo() {
        // Confirming opens BankInfoActivity; cancelling leaves the user on this screen.
        ViewUtil.CreatePromptDialog(this, "补全银行卡信息", "你需要先补全银行卡信息？", new ShowMsgDialog.OnEnsureListener() {
            @Override
            public void onEnsure() {
                BankInfoActivity.show(UserCashActivity.this);
            }
        });
    }
}
