/*
 * Checks a string for null or empty by delegating to Android TextUtils.
 */
package com.xj.commercial.utils;

import android.text.TextUtils;

public class TextUtil {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
