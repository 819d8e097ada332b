/*
 * Draws a radar of three rings, a rotating sweep wedge while searching, and a number of dots.
 * setSearching and setPoint only store their value and redraw. onDraw computes every position from
 * the view size; while searching it also advances the wedge angle and schedules its own next
 * frame.
 */
package com.xj.commercial.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 雷达：搜索中时扫描线旋转，并画出给定个数的点
 */
public class RadarView extends View {

    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private boolean isSearching = false;
    private int pointCount = 0;
    /**
     * 扫描线当前角度
     */
    private float angle = 0;

    public RadarView(Context context) {
        super(context);
        init();
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2);
        circlePaint.setColor(Color.argb(120, 255, 255, 255));
        sweepPaint.setStyle(Paint.Style.FILL);
        sweepPaint.setColor(Color.argb(80, 255, 255, 255));
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(Color.rgb(255, 152, 0));
    }

    public void setSearching(boolean searching) {
        isSearching = searching;
        invalidate();
    }

    public void setPoint(int count) {
        pointCount = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Two pixels are held back so the 2 px ring stroke stays inside the view; a view too small
        // for that draws nothing.
        float radius = Math.min(cx, cy) - 2;
        if (radius <= 0) {
            return;
        }
        // 三个同心圆
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, circlePaint);
        }
        if (isSearching) {
            // 扫过的扇形
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(oval, angle - 60, 60, true, sweepPaint);
            // Each frame moves the wedge 4 degrees and asks for another frame 30 ms later, about
            // one turn every 2.7 s. Once searching is off, no further frame is scheduled.
            angle = (angle + 4) % 360;
            postInvalidateDelayed(30);
        }
        // 点按黄金角散开，位置固定
        float dot = radius / 20 + 2;
        for (int i = 0; i < pointCount; i++) {
            double a = Math.toRadians(i * 137.5 + 30);
            // Dot i sits at i*137.5+30 degrees and at 35, 50, 65 or 80 percent of the radius by i
            // % 4. Dots are radius/20 + 2 px wide, e.g. 7 px at radius 100.
            float r = radius * (0.35f + 0.15f * (i % 4));
            canvas.drawCircle(cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), dot, pointPaint);
        }
    }
}
