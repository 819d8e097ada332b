/*
 * Lays out a wrapping group of checkbox tags inside a RelativeLayout: each tag sits RIGHT_OF the
 * previous one until the estimated row width would exceed the measured width, then a new row
 * starts BELOW it. Tags given to addTags are drawn only once a nonzero width is known, either
 * right away or from the first global-layout pass. tagClickable redraws to swap backgrounds. Every
 * drawn checkbox reports to onCheckedChanged, which in single-choice mode unchecks the others, and
 * getCheckPosition reads checked state back by child index.
 */
package com.xj.commercial.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.xj.commercial.R;
import com.xj.commercial.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class TagView extends RelativeLayout implements
        CompoundButton.OnCheckedChangeListener {
    /**
     * Horizontal padding in pixels. init replaces the 10 with 7dp, and tag width estimates count
     * it twice.
     */
    private int lrPadding = 10;
    /**
     * Stays at 10 raw pixels; unlike the other sizes, init does not convert it from dp.
     */
    private int tbPadding = 10;
    private int margin = 10;
    private int topMargin = 10;

    /**
     * Set by the first global layout with a nonzero width, so that listener draws tags only once.
     */
    private boolean init = false;
    private boolean clickable = false;

    /**
     * Last measured width; zero means not yet measured, and drawing waits.
     */
    private int width = 0;

    private boolean isSingleChoice;

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The dp sizes are converted before drawDefault, so the placeholders use the converted
     * padding.
     */
    private void init() {

        lrPadding = ViewUtil.dip2px(getContext(), 7);
        topMargin = ViewUtil.dip2px(getContext(), 3);
        margin = ViewUtil.dip2px(getContext(), 3);

        // The listener is never removed and runs on every layout; the init flag makes its draw
        // one-shot.
        getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        width = getMeasuredWidth();
                        Log.d("TagView", "width :" + width + ",h :" + getMeasuredHeight());
                        if (width != 0 && !init) {
                            init = true;
                            drawTags();
                        }
                    }
                });
        // Adds two invisible placeholder checkboxes, the second stacked below the first, so the
        // view takes two rows of height before tags arrive. drawTags removes them.
        drawDefault();
    }

    /**
     * Before the first draw this only stores the flag, and the coming draw picks it up.
     */
    public void tagClickable(boolean clickable) {
        this.clickable = clickable;
        if (width != 0 && init) {
            drawTags();
        }
    }

    public static class Tag {
        public boolean isChecked;
        public String text;
    }

    private Tag[] tags;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
    }

    /**
     * When the width is still zero, the tags are only stored, and the global-layout listener draws
     * them later.
     */
    public void addTags(Tag[] tags) {
        this.tags = tags;
        if (width != 0) {
            drawTags();
        }
    }

    private void drawDefault() {
        int lastView = 0;
        String[] defaulgTags = new String[]{"DEFAULT", "DEFAULT"};
        for (int i = 0; i < defaulgTags.length; i++) {

            CheckBox tv = new CheckBox(getContext());
            tv.setButtonDrawable(0);
            // Ids are needed so the second placeholder can reference the first with BELOW.
            tv.setId(i + 1234);
            tv.setPadding(lrPadding, tbPadding, lrPadding, tbPadding);
            if (clickable) {
                tv.setBackgroundResource(R.drawable.bg_radio_orange_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bg_tag_view_unclickable);
            }
            tv.setTextColor(Color.WHITE);
            tv.setText(defaulgTags[i]);

            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            params.topMargin = topMargin;

            if (i == 1) {
                params.addRule(RelativeLayout.BELOW, lastView);
            }
            tv.setVisibility(INVISIBLE);
            addView(tv, params);
            lastView = tv.getId();

        }
    }

    public void clear() {
        removeAllViews();
    }

    private void drawTags() {
        removeAllViews();
        if (tags == null || width == 0) {
            return;
        }
        int lastView = 0;
        int totalWidth = 0;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < tags.length; i++) {

            // Inflated without a parent, so layout params are built below instead.
            CheckBox tv = (CheckBox) inflater.inflate(R.layout.item_tag_cb, null);
            tv.setId(i + 12345);
            tv.setPadding(lrPadding, tbPadding, lrPadding, tbPadding);
            if (clickable) {
                tv.setBackgroundResource(R.drawable.bg_radio_orange_selector);
            } else {
                tv.setBackgroundResource(R.drawable.bg_tag_view_unclickable);
            }
            tv.setTextColor(Color.WHITE);
            tv.setText(tags[i].text);
            tv.setChecked(tags[i].isChecked);
            //监听
            tv.setOnCheckedChangeListener(this);

            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // Estimated tag width, for example 80px of text plus 14 + 14 padding plus 6 margin
            // gives 114.
            float tagWidth = tv.getPaint().measureText(tags[i].text) + lrPadding
                    + lrPadding + margin;

            // With a width of 300 and two 114-wide tags already placed (228), a third gives 342,
            // which exceeds 300. It goes below the previous tag, and the row total restarts at 0.
            if (totalWidth + tagWidth > getMeasuredWidth()) {
                totalWidth = 0;
                params.topMargin = topMargin;
                params.addRule(RelativeLayout.BELOW, lastView);
            } else {
                // A lastView of 0 means this is the first tag, which gets only a top margin.
                if (lastView != 0) {
                    params.addRule(RelativeLayout.ALIGN_TOP, lastView);
                    params.addRule(RelativeLayout.RIGHT_OF, lastView);
                } else {
                    params.topMargin = topMargin;
                }
            }

            // Only tags that continue a row get a left gap, because wrapping resets totalWidth to
            // 0.
            if (totalWidth != 0) {
                params.leftMargin = margin;
            }

            addView(tv, params);
            lastView = tv.getId();
            // The float sum is truncated into the int total.
            totalWidth += tagWidth;

        }
    }

    /**
     * 获取选中项目索引
     */
    public List<Integer> getCheckPosition() {
        // Positions are child indices, which match the tags array order after drawTags. The cast
        // holds because both draw methods add only CheckBoxes.
        List<Integer> cbList = new ArrayList<>();
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                CheckBox checkBox = (CheckBox) getChildAt(i);
                if (checkBox.isChecked()) {
                    cbList.add(i);
                }
            }
        }
        return cbList;
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Unchecking the others calls back here with isChecked false, which the guard ignores, so the
     * calls do not cascade. Tag.isChecked fields are not updated.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //单选模式
        if (isSingleChoice && isChecked) {
            int count = getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    CheckBox checkBox = (CheckBox) getChildAt(i);
                    if (checkBox != buttonView) {
                        checkBox.setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Takes effect on the next check change and leaves any checks already set in place.
     */
    public void isSingleChoice(boolean isSingleChoice) {
        this.isSingleChoice = isSingleChoice;
    }
}
