/*
 * Provides a title bar: it inflates the top_bar layout into itself and keeps references to five
 * children, which are a left icon, left text, a center title, right text and a right icon. The
 * setters show or hide each part. A resource id of 0, or an empty title, hides that part; any
 * other value shows the part and styles it. Text sizes are read from dimen resources through
 * getXmlFloatValue and applied in sp. Click listeners and enabled state are set on the left_layout
 * and right_layout containers rather than on the single views.
 */
package com.xj.commercial.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xj.commercial.R;

public class CustomTopBar extends LinearLayout {

    private ImageView leftIcon;
    private TextView centerView;
    private TextView rightTv;
    private TextView leftTv;
    private ImageView rightIcon;

    /**
     * These accessors only swap the stored reference. Replacing a view changes which view the
     * later setters act on, not what the layout contains.
     */
    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(ImageView leftIcon) {
        this.leftIcon = leftIcon;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void setRightIcon(ImageView rightIcon) {
        this.rightIcon = rightIcon;
    }

    public TextView getCenterView() {
        return centerView;
    }

    public void setCenterView(TextView centerView) {
        this.centerView = centerView;
    }

    public TextView getRightTv() {
        return rightTv;
    }

    public void setRightTv(TextView rightTv) {
        this.rightTv = rightTv;
    }

    public TextView getLeftTv() {
        return leftTv;
    }

    public void setLeftTv(TextView leftTv) {
        this.leftTv = leftTv;
    }

    /**
     * Passing null skips reading the title attribute, so the title keeps whatever the layout sets.
     */
    public CustomTopBar(Context context) {
        super(context);
        initView(null);
    }

    public CustomTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public void initView(AttributeSet attrs) {
        // Inflating with this bar as root makes the layout's children children of the bar, which
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.top_bar, this);
        // Each id must exist in top_bar with the matching widget type, because the results are
        // cast directly.
        leftIcon = (ImageView) findViewById(R.id.left_btn);
        centerView = (TextView) findViewById(R.id.center_btn);
        rightTv = (TextView) findViewById(R.id.right_tv);
        leftTv = (TextView) findViewById(R.id.left_tv);
        rightIcon = (ImageView) findViewById(R.id.right_btn);

        if (null != attrs) {
            // The title is shown only when non-empty; otherwise the layout's own visibility
            // stays.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTopbar);
            String title = typedArray.getString(R.styleable.CustomTopbar_title);
            if (!TextUtils.isEmpty(title)) {
                centerView.setVisibility(VISIBLE);
                centerView.setText(title);
            }
            typedArray.recycle();
        }
    }

    /**
     * @param leftIcon 左边icon显示资源id 0为不显示
     * @param leftTxet 左边文字显示资源id 0为不显示
     */
    public void setleftView(int leftIcon, int leftTxet) {
        // An icon id of 0 hides the icon with GONE, so it takes no space. A text id of 0 does the
        // same for the text.
        if (leftIcon != 0) {
            this.leftIcon.setVisibility(View.VISIBLE);
            this.leftIcon.setImageResource(leftIcon);
        } else {
            this.leftIcon.setVisibility(View.GONE);
        }
        if (leftTxet != 0) {
            this.leftTv.setVisibility(View.VISIBLE);
            // The size is the plain number stored in the text_size_14 dimen, applied as sp.
            this.leftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getXmlFloatValue(R.dimen.text_size_14));
            this.leftTv.setText(leftTxet);
        } else {
            this.leftTv.setVisibility(View.GONE);
        }
    }

    /**
     * @param leftIcon 左边icon显示资源id 0为不显示
     * @param leftTxet 左边文字显示资源id 0为不显示
     */
    public void setleftView(int leftIcon, int leftTxet, int textSize, int txetColor) {
        if (leftIcon != 0) {
            this.leftIcon.setVisibility(View.VISIBLE);
            this.leftIcon.setImageResource(leftIcon);
        } else {
            this.leftIcon.setVisibility(View.GONE);
        }
        if (leftTxet != 0) {
            this.leftTv.setVisibility(View.VISIBLE);
            // Here textSize is a dimen resource id, not a size, and txetColor must be a color
            // resource id.
            this.leftTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getXmlFloatValue(textSize));
            this.leftTv.setTextColor(getResources().getColor(txetColor));
            this.leftTv.setText(leftTxet);
        } else {
            this.leftTv.setVisibility(View.GONE);
        }
    }

    public void setRightView(int RightIcon, int rightTxet) {
        if (RightIcon != 0) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(RightIcon);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
        if (rightTxet != 0) {
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getXmlFloatValue(R.dimen.text_size_14));
            // This overload always colors the right text white.
            rightTv.setTextColor(getResources().getColor(R.color.white));
            rightTv.setText(rightTxet);
        } else {
            rightTv.setVisibility(View.GONE);
        }
    }

    public void setRightView(int RightIcon, int rightTxet, int textSize, int txetColor) {
        if (RightIcon != 0) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setImageResource(RightIcon);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
        if (rightTxet != 0) {
            rightTv.setVisibility(View.VISIBLE);
            rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, getXmlFloatValue(textSize));
            // A color id of 0 keeps the text's current color.
            if (txetColor != 0) {
                rightTv.setTextColor(getResources().getColor(txetColor));
            }
            rightTv.setText(rightTxet);
        } else {
            rightTv.setVisibility(View.GONE);
        }
    }

    public void setCenterView(int title) {
        if (title != 0) {
            centerView.setVisibility(View.VISIBLE);
            // The title size is read from text_size_16. Passing 0 as the title hides the center
            // view.
            centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getXmlFloatValue(R.dimen.text_size_16));
            centerView.setText(title);
        } else {
            centerView.setVisibility(View.GONE);
        }
    }

    public void setCenterView(String title) {
        // A null or empty title hides the center view.
        if (!TextUtils.isEmpty(title)) {
            centerView.setVisibility(View.VISIBLE);
            centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getXmlFloatValue(R.dimen.text_size_16));
            centerView.setText(title);
        } else {
            centerView.setVisibility(View.GONE);
        }
    }

    public void setCenterView(String title, int textSize, int txetColor) {
        if (!TextUtils.isEmpty(title)) {
            centerView.setVisibility(View.VISIBLE);
            centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getXmlFloatValue(textSize));
            if (txetColor != 0) {
                centerView.setTextColor(getResources().getColor(txetColor));
            }
            centerView.setText(title);
        } else {
            centerView.setVisibility(View.GONE);
        }
    }

    public void setleftListener(OnClickListener l) {
        // The listener is attached to the whole left container, so a tap anywhere in it triggers
        // the listener, whether on the icon or the text.
        findViewById(R.id.left_layout).setOnClickListener(l);
    }

    public void setRightListense(OnClickListener l) {
        findViewById(R.id.right_layout).setOnClickListener(l);
    }

    /**
     * 设置左边点击事件可否触发
     *
     * @param isEnable
     */
    public void setLeftEnable(boolean isEnable) {
        findViewById(R.id.left_layout).setEnabled(isEnable);
    }

    /**
     * 设置右边点击事件可否触发
     *
     * @param isEnable
     */
    public void setRightEnable(boolean isEnable) {
        findViewById(R.id.right_layout).setEnabled(isEnable);
    }

    /**
     * Returns the resource's number without converting it to pixels. For example, a dimen declared
     * as 14sp yields 14, which setTextSize then applies as 14 sp.
     */
    public float getXmlFloatValue(int resId) {
        TypedValue typedValue = new TypedValue();
        getResources().getValue(resId, typedValue, true);
        return TypedValue.complexToFloat(typedValue.data);
    }
}
