/*
 * Treats a chat body as a push message when it is non-empty, starts with "txt:" and contains "订单".
 */
package com.xj.commercial.manager;

import android.text.TextUtils;

public class IMSystemMessageUtils {
    public static boolean isPushMessage(String msgBody) {
        return !TextUtils.isEmpty(msgBody) && msgBody.startsWith("txt:") && msgBody.indexOf("订单") != -1;
    }
}
