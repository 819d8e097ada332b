/*
 * Draws a loading arc that spins while its length swings between a minimum and a maximum angle. A
 * Builder supplies speeds, angles and stroke width, and the private constructor copies them into
 * final fields; the color is fixed. start posts mFrame, which invalidates the drawable and reposts
 * itself every FRAME_DELAY ms until stop removes it. Each draw derives the arc's angle and length
 * from the time since mStartTime, so no state is kept from one frame to the next.
 */
package com.xj.commercial.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * 加载中的圆弧：整体旋转，弧长在最小与最大角度之间往复
 */
public class CircularProgressDrawable extends Drawable implements Animatable {

    /**
     * 16 ms between frames gives roughly 60 redraws a second.
     */
    private static final long FRAME_DELAY = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final float mSweepSpeed;
    private final float mRotationSpeed;
    private final int mMinSweepAngle;
    private final int mMaxSweepAngle;
    private boolean mRunning;
    private long mStartTime;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    };

    private CircularProgressDrawable(Builder builder) {
        mSweepSpeed = builder.sweepSpeed;
        mRotationSpeed = builder.rotationSpeed;
        mMinSweepAngle = builder.minSweepAngle;
        mMaxSweepAngle = builder.maxSweepAngle;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(builder.strokeWidth);
        mPaint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
        mStartTime = SystemClock.uptimeMillis();
    }

    @Override
    public void draw(Canvas canvas) {
        // 每秒旋转 rotationSpeed 圈的一半，弧长每 1.5/sweepSpeed 秒往复一次
        float t = (SystemClock.uptimeMillis() - mStartTime) / 1000f;
        float rotation = (t * mRotationSpeed * 180f) % 360f;
        // With both speeds at 1, rotation is 90 degrees at t = 0.5 s. cos is 1 at t = 0, so the
        // sweep starts at the minimum (20 by default). It reaches the maximum (300) at t = 0.75 s,
        // where cos is -1, and is back at the minimum by t = 1.5 s.
        double phase = Math.cos(2 * Math.PI * t * mSweepSpeed / 1.5f);
        float sweep = mMinSweepAngle + (mMaxSweepAngle - mMinSweepAngle) * (float) (0.5 - 0.5 * phase);
        canvas.drawArc(mOval, rotation, sweep, false, mPaint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The stroke is centered on the oval's edge, so insetting by half its width keeps it
        // inside the bounds: an 8 px stroke gives a 4 px inset.
        float inset = mPaint.getStrokeWidth() / 2f;
        mOval.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
    }

    @Override
    public void start() {
        if (!mRunning) {
            mRunning = true;
            // Resetting the start time makes each start begin at the shortest arc; a second start
            // while running is ignored so only one frame loop is posted.
            mStartTime = SystemClock.uptimeMillis();
            scheduleSelf(mFrame, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(mFrame);
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private float sweepSpeed = 1f;
        private float rotationSpeed = 1f;
        private float strokeWidth;
        private int minSweepAngle = 20;
        private int maxSweepAngle = 300;

        public Builder(Context context) {
            // The default stroke is 4 dp in pixels, e.g. 8 px at density 2.
            strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        }

        public Builder sweepSpeed(float sweepSpeed) {
            this.sweepSpeed = sweepSpeed;
            return this;
        }

        public Builder rotationSpeed(float rotationSpeed) {
            this.rotationSpeed = rotationSpeed;
            return this;
        }

        public Builder strokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder minSweepAngle(int minSweepAngle) {
            this.minSweepAngle = minSweepAngle;
            return this;
        }

        public Builder maxSweepAngle(int maxSweepAngle) {
            this.maxSweepAngle = maxSweepAngle;
            return this;
        }

        public CircularProgressDrawable build() {
            return new CircularProgressDrawable(this);
        }
    }
}
