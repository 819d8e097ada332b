/*
 * Shows an about-us text. After the layout is bound, it asks the server for the description with
 * type "2" and renders the returned HTML into one text view; if the request fails, it shows a
 * fixed label instead.
 */
package com.xj.commercial.view.more;

import android.text.Html;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.module.bean.AboutUsDesc;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;

public class AboutUsActivity extends BaseActivity {

    @Bind(R.id.tv_about_us)
    TextView tvAboutUs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected int topBarId() {
        return R.id.top_bar_about_us;
    }

    @Override
    protected void initLayout() {
        // The activity is both the target and the view source, so tvAboutUs is set before the
        // request whose callbacks write to it.
        ButterKnife.bind(this, this);
        getAboutUsDesc("2");
    }

    @Override
    protected void addListense() {

    }

    private void getAboutUsDesc(String aboutType) {
        HttpRequestTool.getIntance().getAboutUsDesc(aboutType, new HttpRequestTool.HttpRequestCallBack<AboutUsDesc>() {
            @Override
            public void onSuccess(BaseResponse<AboutUsDesc> response) {
                // The body is HTML, so it is parsed into styled text instead of being shown as
                // markup.
                String htmlContent = response.getAttributes().getAboutDesc();
                tvAboutUs.setText(Html.fromHtml(htmlContent));

            }

            @Override
            public void onFail(String msg) {
                tvAboutUs.setText("示例应用商户端");
            }
        });
    }
}
