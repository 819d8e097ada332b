/*
 * Writes debug messages to Android's Log under one fixed tag.
 */
package com.xj.commercial.utils;

import android.util.Log;

public class MLog {

    private static final String TAG = "MLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
