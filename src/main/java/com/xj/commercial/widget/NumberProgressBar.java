/*
 * Subclasses the library's NumberProgressBar unchanged, passing both constructors straight
 * through, so layouts can name it from the app's widget package.
 */
package com.xj.commercial.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带百分比数字的进度条，交给 com.daimajia.numberprogressbar.NumberProgressBar 完成
 */
public class NumberProgressBar extends com.daimajia.numberprogressbar.NumberProgressBar {

    public NumberProgressBar(Context context) {
        super(context);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
