/*
 * Draws an animated backdrop that repaints itself continuously. Each frame fills the background
 * color, strokes six concentric rings around a point centered horizontally and four-fifths of the
 * way down, and fills a shadow circle that grows and fades over 101 frames. It then schedules the
 * next frame. The geometry is computed once after the first layout, and nothing is drawn until
 * then.
 */
package com.xj.commercial.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.xj.commercial.R;
import com.xj.commercial.utils.DeviceUtils;

public class FloatImageView extends View {

    private int width = 0;
    private int height = 0;
    private int bgColor = 0;
    private Paint circlePaint = new Paint();
    private Paint shadowPaint = new Paint();
    private Paint itemPaint = new Paint();
    private Paint itemNamePaint = new Paint();
    private int circleRadius;
    private int centerx;
    private int centery;
    private boolean isInit = false;
    /**
     * Frame counter for the shadow, running from 0 to 100 and then wrapping back to 0.
     */
    private int shadowProgress = 0;

    public FloatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FloatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        itemPaint.setAntiAlias(true);
        itemNamePaint.setAntiAlias(true);
        itemNamePaint.setTextSize(DeviceUtils.dip2px(getContext(), 14));
        itemNamePaint.setColor(getResources().getColor(R.color.white));
        shadowPaint.setAntiAlias(true);
        shadowPaint.setAlpha(125);
        shadowPaint.setColor(Color.argb(16, 34, 34, 34));
        shadowPaint.setStyle(Paint.Style.FILL);
        //style为FILL时实心圆用color的颜色填充
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(3); //画笔的宽度，单位是像素。
        circlePaint.setAlpha(125);
        circlePaint.setColor(Color.argb(153,221,221,221));
        circlePaint.setStyle(Paint.Style.STROKE);
        bgColor = Color.rgb(56, 143, 162);
        // The measured size is known only after layout, so the geometry is computed here. The
        // listener removes itself, so later size changes do not update the geometry.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                width = getMeasuredWidth();
                height = getMeasuredHeight();
                centerx = width / 2;
                centery = height * 4 / 5;
                // For example, a 400 px wide view at density 2 gives circleRadius = 100 - 20 = 80
                // px, so the rings have radii of 80, 160 and so on up to 480 px.
                circleRadius = width / 4 - DeviceUtils.dip2px(getContext(), 10);
                isInit = true;
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isInit) return;
        canvas.drawColor(bgColor);
        for (int i = 0; i < 6; i++) {
            // The ring alphas are 170, 135, 100, 65 and 30, and the sixth ring's value of -5 is
            // clamped to 0. The widest ring is therefore drawn invisible.
            int alpha = Math.max(0, 205 - (i + 1) * 35);
            circlePaint.setAlpha(alpha);
            canvas.drawCircle(centerx, centery, circleRadius * (i + 1), circlePaint);
        }
        float p = shadowProgress / 100f;
        shadowPaint.setAlpha((int) (100f - p * 100f));
        // At p = 0 the shadow has radius 0.8 × circleRadius and alpha 100. At p = 1 it has radius
        // 4.8 × circleRadius and alpha 0. The circle grows while it fades.
        canvas.drawCircle(centerx, centery, circleRadius * 4 * (0.2f + p), shadowPaint);
        shadowProgress++;
        if (shadowProgress > 100) {
            shadowProgress = 0;
        }

        int delayTime = (int) (5 * p);
        // p is taken before the counter advances, so the delay shrinks from 8 ms at p = 0 to 3 ms
        // at p = 1. For example, p = 0.5 gives 8 - 2 = 6 ms.
        postInvalidateDelayed(8 - delayTime);
    }

}
