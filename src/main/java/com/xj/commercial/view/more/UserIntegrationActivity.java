/*
 * Shows the merchant's points balance and opens a rule screen for earning or spending points.
 * initLayout binds the views, shows a placeholder of "0" in the label, makes both rows clickable
 * and then requests the balance. A successful reply rewrites the label with the server value,
 * while a failed one leaves "0" showing. Both rows open IntegrationRuleActivity and differ only in
 * the type extra they pass.
 */
package com.xj.commercial.view.more;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.module.bean.MerchantIntegration;
import com.xj.commercial.utils.Consts;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

public class UserIntegrationActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_my_integration)
    TextView tvMyIntegration;
    @Bind(R.id.rlt_use_integration)
    View rltUseIntegration;
    @Bind(R.id.rlt_get_integration)
    View rltGetIntegration;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_integration;
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar_my_cash;
    }

    @Override
    protected void initLayout() {
        // The fields are null until bound, so this must come before the setText and listener calls
        // below.
        ButterKnife.bind(this, this);
        tvMyIntegration.setText(getString(R.string.my_integration_label, "0"));
        rltGetIntegration.setOnClickListener(this);
        rltUseIntegration.setOnClickListener(this);

        getMerchantIntegration();
    }

    @Override
    protected void addListense() {

    }

    private void getMerchantIntegration(){
        // The request carries the stored user code and login flag. onSuccess formats getIntegral
        // through the same string resource as the placeholder.
        HttpRequestTool.getIntance().getMerchantIntegration(SPUtils.getUsercode(this), SPUtils.isLogin(this), new HttpRequestTool.HttpRequestCallBack<MerchantIntegration>(){
            @Override
            public void onSuccess(BaseResponse<MerchantIntegration> response) {
                MerchantIntegration integration = response.getAttributes();
                tvMyIntegration.setText(getString(R.string.my_integration_label, integration.getIntegral()));
            }

            // On failure the label keeps showing the "0" placeholder.
            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Ids not listed here fall through with no action.
        switch (v.getId()){
            case R.id.rlt_get_integration:
                intent = new Intent(UserIntegrationActivity.this, IntegrationRuleActivity.class);
                intent.putExtra(Consts.INTEGRATION_TYPE, Consts.INTEGRATION_TYPE_GET);
                startActivity(intent);
                break;
            case R.id.rlt_use_integration:
                intent = new Intent(UserIntegrationActivity.this, IntegrationRuleActivity.class);
                intent.putExtra(Consts.INTEGRATION_TYPE, Consts.INTEGRATION_TYPE_USE);
                startActivity(intent);
                break;
        }
    }
}
