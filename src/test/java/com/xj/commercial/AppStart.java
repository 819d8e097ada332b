package com.xj.commercial;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.xj.commercial.view.GuideActivity;
import com.xj.commercial.view.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/**
 * The app's start, as a phone would run it: the server replacement, then the launcher, then each screen
 * the app opens by itself (on the guide, the person pages to the end and taps its button). Prints each
 * screen with its visible texts and saves a PNG of the last one in target/screens.
 * Not a *Test: run it with `bash .ci/start`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("merchant server replacement: " + AppRunner.server().baseUrl());
        Activity screen = AppRunner.launch(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        while (true) {
            System.out.println("screen: " + screen.getClass().getSimpleName() + " " + AppRunner.texts(screen).toString().replace('\n', ' '));
            if (screen instanceof GuideActivity) {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.guide_pager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                System.out.println("screen: " + screen.getClass().getSimpleName() + " " + AppRunner.texts(screen).toString().replace('\n', ' '));
                AppRunner.clickVisible(screen, R.id.guide_start);
            }
            Activity next = AppRunner.next(6000);
            if (next == null) break;
            screen = next;
        }
        System.out.println("reached: " + screen.getClass().getName() + " -> " + AppRunner.snapshot(screen, screen.getClass().getSimpleName()).getAbsolutePath());
    }
}
