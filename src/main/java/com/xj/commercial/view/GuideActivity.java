/*
 * Builds a three-page onboarding pager. initLayout inflates one page per entry of TEXTS, colours
 * it with the matching entry of COLORS and hands all pages to BannelAdatper. Only the last page
 * shows its start button. That button records the first-start preference and moves on to the login
 * screen.
 */
package com.xj.commercial.view;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.adapter.BannelAdatper;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.view.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次启动的引导页，最后一页点击进入登录
 */
public class GuideActivity extends BaseActivity {

    private static final String[] TEXTS = {"发现客户\n开启找客户，抢先竞标客户需求", "发布服务\n展示你的服务套餐，让客户找到你", "订单管理\n接单、办理、交付，进度一目了然"};
    /**
     * Indexed in parallel with TEXTS, so this array needs at least as many entries or inflating a
     * page fails with an index error.
     */
    private static final int[] COLORS = {0xFF3F8EF5, 0xFF35B56E, 0xFFF5A23F};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected int topBarId() {
        return 0;
    }

    @Override
    protected void initLayout() {
        ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
        List<View> views = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TEXTS.length; i++) {
            // The pager supplies layout params, and attachToRoot false leaves the view detached so
            // it can be given to the adapter.
            View page = inflater.inflate(R.layout.item_guide_page, pager, false);
            page.setBackgroundColor(COLORS[i]);
            ((TextView) page.findViewById(R.id.guide_text)).setText(TEXTS[i]);
            View start = page.findViewById(R.id.guide_start);
            // Only the last index (2 for three texts) makes the start button visible; other pages
            // keep the layout's own visibility for it.
            if (i == TEXTS.length - 1) {
                start.setVisibility(View.VISIBLE);
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores true under KEY_FRIST_START before finishing and opening
                        // LoginActivity.
                        SPUtils.setEntryPreference(GuideActivity.this, SPUtils.KEY_FRIST_START, true);
                        finishAndToActivity(LoginActivity.class);
                    }
                });
            }
            views.add(page);
        }
        pager.setAdapter(new BannelAdatper(views));
    }

    @Override
    protected void addListense() {

    }
}
