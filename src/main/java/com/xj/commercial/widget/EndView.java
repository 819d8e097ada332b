/*
 * Counts down from a given number of milliseconds, showing the whole seconds left rounded up, and
 * calls OnFinishCallback when time runs out. mTick takes off a second per run and reposts itself.
 */
package com.xj.commercial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 结束倒计时：显示剩余秒数，到时回调onFinish
 */
public class EndView extends TextView {

    private OnFinishCallback mCallback;
    /**
     * 剩余毫秒
     */
    private int mLeftMs;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mLeftMs -= 1000;
            if (mLeftMs > 0) {
                showSeconds();
                // Waiting only for the remainder keeps the total equal to the start value: 2500 ms
                // shows 3, then 2 and 1 after a second each, then finishes 500 ms later.
                postDelayed(this, Math.min(1000, mLeftMs));
            } else if (mCallback != null) {
                mCallback.onFinish();
            }
        }
    };

    public EndView(Context context) {
        super(context);
    }

    public EndView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFinishCallback(OnFinishCallback callback) {
        mCallback = callback;
    }

    /**
     * 重新开始倒计时，ms毫秒后回调
     */
    public void startAndFinish(int ms) {
        removeCallbacks(mTick);
        mLeftMs = ms;
        showSeconds();
        postDelayed(mTick, Math.min(1000, ms));
    }

    private void showSeconds() {
        setText(String.valueOf((mLeftMs + 999) / 1000));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops the pending tick, so the callback does not fire for a removed view.
        removeCallbacks(mTick);
    }

    public interface OnFinishCallback {
        void onFinish();
    }
}
