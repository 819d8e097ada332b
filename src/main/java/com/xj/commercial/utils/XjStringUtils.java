/*
 * String helpers that format timestamps, turn avatar URLs into a displayable form, validate phone
 * numbers and passwords, and mask names. The two precompiled patterns serve the validators.
 * coveryName reuses isPhoneNumber to choose between the phone-style mask and the first-character
 * mask.
 */
package com.xj.commercial.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class XjStringUtils {

    /** 11位手机号, 1开头 **/
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 密码 6-16 位, 不含空白 **/
    private static final Pattern PASSWORD = Pattern.compile("^\\S{6,16}$");

    /**
     * 时间戳转成 format 格式的字符串
     */
    public static String GetStringFromLong(long timestamp, String format) {
        return EvideoTimeUtil.TimestampToSimpleDate(timestamp, format);
    }

    /**
     * 头像地址, 为空时给 ImageLoader 一个空地址以显示默认图
     */
    public static String getLogoUri(String url) {
        return SPUtils.getUrlIfEmpty(url);
    }

    public static boolean isPhoneNumber(String phone) {
        // A null input returns false before the matcher runs; matches() requires the whole string
        // to fit the pattern.
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 隐藏姓名: 手机号显示为 138****1234, 其他只留首字, 如 张**
     */
    public static String coveryName(String name) {
        if (TextUtils.isEmpty(name) || name.length() == 1) {
            return name;
        }
        if (isPhoneNumber(name)) {
            // For 13812341234, substring(0, 3) is 138 and substring(7) is 1234, so the result is
            // 138****1234; characters 3 to 6 are hidden.
            return name.substring(0, 3) + "****" + name.substring(7);
        }
        // Otherwise every character after the first becomes one asterisk, so a three-character
        // name keeps its first character and gains two asterisks.
        StringBuilder sb = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
