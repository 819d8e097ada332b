/*
 * A labeled input row: it inflates a name label and an editable value field, then applies optional
 * XML attributes for the name, value, hint, enabled state, single-line mode and minimum lines.
 * After construction, callers read and change the row through setters and getters that reach the
 * two child views. The setters skip work when a view is missing, but the getters assume both views
 * were found.
 */
package com.xj.commercial.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xj.commercial.R;

public class LineItemView extends LinearLayout {

    private TextView textView;
    private EditText editText;

    public LineItemView(Context context) {
        super(context);
        init(context, null);
    }

    public LineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_line_item, this);
        textView = (TextView) findViewById(R.id.tv_item_name);
        editText = (EditText) findViewById(R.id.et_item_value);
        // Without attributes, as with the one-argument constructor, the layout's own text and
        // settings stay.
        if (attrs != null) {
            // Unset inputs default to enabled and multi-line.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LineItemView);
            String name = typedArray.getString(R.styleable.LineItemView_name);
            // Empty attribute strings are ignored, so the layout's text or hint is kept.
            if (!TextUtils.isEmpty(name)) {
                textView.setText(name);
            }
            String value = typedArray.getString(R.styleable.LineItemView_value);
            if (!TextUtils.isEmpty(value)) {
                editText.setText(value);
            }
            String valueHint = typedArray.getString(R.styleable.LineItemView_valueHint);
            if (!TextUtils.isEmpty(valueHint)) {
                editText.setHint(valueHint);
            }
            boolean isInputEnable = typedArray.getBoolean(R.styleable.LineItemView_inputEnable, true);
            editText.setEnabled(isInputEnable);
            boolean singleLine = typedArray.getBoolean(R.styleable.LineItemView_singleLine, false);
            editText.setSingleLine(singleLine);
            // -1 marks the attribute as unset. Setting any minLines value also switches the field
            // to the stroked background drawable.
            int minLine = typedArray.getInt(R.styleable.LineItemView_minLines, -1);
            if (minLine != -1) {
                editText.setBackgroundResource(R.drawable.bg_getimg_stork);
                editText.setMinLines(minLine);
            }
            typedArray.recycle();
        }
    }

    public void setItemName(String name)
    {
        if (textView != null)
            textView.setText(name);
    }

    public void setItemValue(String value)
    {
        if (editText != null)
            editText.setText(value);
    }

    /**
     * Enabling and focusability change together: a disabled field also cannot take focus, and
     * enabling the field makes it focusable again, in touch mode too.
     */
    public void setItemValueInputEnable(boolean inputEnable)
    {
        if (editText != null)
            editText.setEnabled(inputEnable);
        setItemValueFocus(inputEnable);
    }

    public void setItemValueInputType(int type)
    {
        if (editText != null) {
            editText.setInputType(type);
        }
    }

    public void setItemValueFocus(boolean focus)
    {
        if (editText != null){
            editText.setFocusable(focus);
            editText.setFocusableInTouchMode(focus);
        }
    }

    /**
     * There is no null check here. The method relies on init having found et_item_value.
     */
    public String getItemValue()
    {
        return editText.getText().toString();
    }

    public String getItemName(){
        return textView.getText().toString();
    }
}
