/*
 * Process-wide singleton that keeps open activities in the order they were pushed. pushActivity
 * adds an activity, popActivity removes it without closing it, and exitMainActivity finishes every
 * listed activity at once.
 */
package com.xj.commercial.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面栈管理
 */
public class AppActivityManager {

    private static AppActivityManager manager;
    private List<Activity> activityList = new ArrayList<Activity>();

    private AppActivityManager() {
    }

    /**
     * Creates the instance lazily, taking the class lock only while it is still null.
     */
    public static AppActivityManager getManager() {
        if (manager == null) {
            synchronized (AppActivityManager.class) {
                if (manager == null) {
                    manager = new AppActivityManager();
                }
            }
        }
        return manager;
    }

    public void pushActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 只移出栈, 不关闭
     */
    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭栈中所有界面, 之后打开的界面独自成栈
     */
    public void exitMainActivity() {
        // 复制一份: BaseActivity.finish 会回调 popActivity
        List<Activity> list = new ArrayList<Activity>(activityList);
        // Clearing before finishing means the popActivity calls triggered by finish find nothing
        // to remove, while the loop runs over the copy.
        activityList.clear();
        for (Activity activity : list) {
            // Activities that are already finishing are skipped, so finish is not called on them
            // twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
