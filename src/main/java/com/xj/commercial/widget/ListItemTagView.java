/*
 * Shows an array of tags as one line of text. Each tag gets a color span of its own color, and the
 * separators between tags keep the default color.
 */
package com.xj.commercial.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 列表行里的标签：各标签按自己的颜色显示，用分隔符连成一行文字
 */
public class ListItemTagView extends TextView {

    public ListItemTagView(Context context) {
        super(context);
    }

    public ListItemTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(Tag[] tags, String separator) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < tags.length; i++) {
            if (i > 0) {
                builder.append(separator);
            }
            int start = builder.length();
            builder.append(tags[i].text);
            // Tags A and BC with separator " | " give "A | BC" with spans over 0-1 and 4-6; an
            // empty array clears the text.
            builder.setSpan(new ForegroundColorSpan(tags[i].color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    public static class Tag {
        String text;
        int color;

        public Tag(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }
}
