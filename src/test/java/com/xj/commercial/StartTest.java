package com.xj.commercial;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.view.GuideActivity;
import com.xj.commercial.view.WelcomeActivity;
import com.xj.commercial.view.login.LoginActivity;
import com.xj.commercial.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** First run: the launcher shows the guide; its last page leads to the login screen and is not shown again. */
    @Test
    public void firstRunPassesGuideToLogin() {
        AppRunner.server();
        Activity welcome = AppRunner.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity guide = AppRunner.next(6000);
        assertTrue(guide instanceof GuideActivity);
        assertTrue(AppRunner.waitFor(() -> Thread.getAllStackTraces().keySet().stream() // the welcome timer's thread ends
                .noneMatch(t -> t.getName().startsWith("Timer-")), 2000));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        AppRunner.clickVisible(guide, R.id.guide_start);
        Activity login = AppRunner.next(2000);
        assertTrue(login instanceof LoginActivity);
        assertTrue(SPUtils.getFristStart(login));
    }

    /** The seeded merchant logs in from the login screen and reaches the main screen. */
    @Test
    public void seededMerchantLogsIn() {
        Activity main = AppRunner.login();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
    }
}
