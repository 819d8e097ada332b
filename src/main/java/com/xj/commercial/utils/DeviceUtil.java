/*
 * Returns the version name from PhoneInformationUtil and reads the screen width straight from the
 * context's display metrics.
 */
package com.xj.commercial.utils;

import android.content.Context;

public class DeviceUtil {

    public static String getAppVersionName(Context context) {
        return PhoneInformationUtil.getVersionName(context);
    }

    /**
     * 屏幕宽度(像素); 与 ViewUtil.getScreenPoint 相同, 但不要求 Activity
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
