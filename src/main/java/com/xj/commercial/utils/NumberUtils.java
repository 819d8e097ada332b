package com.xj.commercial.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class NumberUtils {
    /**
     * String强转float*/
    public static float getFloat(String string) {
        // Returns 0 when the string is null or is not a number.
        float score = 0f;
        try {
            score = Float.parseFloat(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return score;
    }
    /**
     * 保留一位小数点
     * @param number
     * @return
     */
    public static String formatKeepOneNumber(float number) {
        DecimalFormat formater = new DecimalFormat();
        formater.setMaximumFractionDigits(1);
        formater.setMinimumFractionDigits(1);
        formater.setGroupingSize(0);
        // FLOOR rounds toward negative infinity, so 3.99 gives "3.9" and -1.21 gives "-1.3". The float
        // goes in as its decimal text, so 3.3 gives "3.3", not the "3.2" of its binary value.
        formater.setRoundingMode(RoundingMode.FLOOR);
        return formater.format(Double.parseDouble(String.valueOf(number)));
    }

    /**
     * 保留两位小数点
     * @param number
     * @return
     * */
    public static String formatKeepTwoNumber(float number){
        // Always at least one integer digit and exactly two decimals, e.g. 0.5 gives "0.50".
        DecimalFormat formater = new DecimalFormat("#0.00");
        return formater.format(number);
    }
}
