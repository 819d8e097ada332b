/*
 * Shows integral rules. The integer type from the starting intent picks the title and is sent as a
 * string to the server, whose HTML description fills one text view.
 */
package com.xj.commercial.view.more;

import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.module.bean.IntegrationRule;
import com.xj.commercial.utils.Consts;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

public class IntegrationRuleActivity extends BaseActivity {

    @Bind(R.id.tv_integration_rule)
    TextView tvIntegrationRule;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integration_rule;
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar_integration_rule;
    }

    @Override
    protected void initLayout() {
        ButterKnife.bind(this, this);
        // Without the extra, the type defaults to INTEGRATION_TYPE_GET, which gives the
        // get_integration title.
        int type = getIntent().getIntExtra(Consts.INTEGRATION_TYPE, Consts.INTEGRATION_TYPE_GET);
        // Any type other than INTEGRATION_TYPE_GET, not only a use type, shows the use_integration
        // title.
        int titleId = type == Consts.INTEGRATION_TYPE_GET ? R.string.get_integration : R.string.use_integration;

        mCustomTopBar.setCenterView(titleId);
        // String.valueOf keeps the decimal digits, so the request carries the same value the title
        // was chosen from.
        getIntegrationRule(String.valueOf(type));
    }

    @Override
    protected void addListense() {

    }


    private void getIntegrationRule(String integralTy) {
        HttpRequestTool.getIntance().getIntegrationRule(integralTy, new HttpRequestTool.HttpRequestCallBack<IntegrationRule>() {
            @Override
            public void onSuccess(BaseResponse<IntegrationRule> response) {
                Log.i("---------",response.getAttributes().getIntegralDesc());
                String htmlContent = response.getAttributes().getIntegralDesc();
                tvIntegrationRule.setText(Html.fromHtml(htmlContent));
            }

            // On failure nothing is shown, and the text view keeps its layout content.
            @Override
            public void onFail(String msg) {

            }
        });
    }

}
