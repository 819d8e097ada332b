/*
 * Passes dp-to-pixel conversion to ViewUtil.dip2px unchanged.
 */
package com.xj.commercial.utils;

import android.content.Context;

public class DeviceUtils {

    public static int dip2px(Context context, float dpValue) {
        return ViewUtil.dip2px(context, dpValue);
    }
}
