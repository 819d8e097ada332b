/*
 * Shows a message dialog with an optional title row, a message and OK/Cancel buttons, then
 * dismisses itself when either button is clicked. The setters store each value in a field, and
 * they also write it to the view if the views have already been found. onInitView then applies
 * whatever was stored, so title and message setters work whether they are called before or after
 * the views are set up. Callers get button clicks through the two listener interfaces, and each
 * listener may be null.
 */
package com.xj.commercial.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.utils.ViewUtil;

public class ShowMsgDialog extends BaseDialog {
    private CharSequence mText;
    private String mTitle;
    private TextView tv_title;
    private TextView msg_tv;
    /**
     * Defaults to true. It is read only in onInitView, so changing it after the views are set up
     * neither hides nor shows the cancel button.
     */
    private boolean isShowCancel = true;
    private OnEnsureListener mListener;
    private OnCancelListener mCancelListener;
    private LinearLayout layout_title;
    /**
     * This text wins over mText because onInitView applies it second, so when both are set the
     * message shows ss.
     */
    private SpannableString ss;

    public ShowMsgDialog(Context context) {
        super(context);
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_showmsg, null);
    }

    @Override
    protected void onInitView(View view) {
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        msg_tv = (TextView) view.findViewById(R.id.msg_tv);
        layout_title= (LinearLayout) view.findViewById(R.id.layout_title);
        if (!isShowCancel) {
            view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            view.findViewById(R.id.btn_divider).setVisibility(View.GONE);
        }
        
        setClickable(view, R.id.btn_ok);
        setClickable(view, R.id.btn_cancel);
        
        // A null or empty title hides the whole title row rather than showing a blank title.
        if (!TextUtils.isEmpty(mTitle)) {
            tv_title.setText(mTitle);
        }else {
            layout_title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mText)) {
            msg_tv.setText(mText);
        }
        if (ss != null) {
            msg_tv.setText(ss);
        }
    }
    
    @Override
    public void onClick(View view) {
        // For both buttons the listener, if one is set, runs before dismiss(). Any other view id
        // does nothing here.
        switch (view.getId()) {
            case R.id.btn_ok:
                if (mListener != null) {
                    mListener.onEnsure();
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                if (mCancelListener != null) {
                    mCancelListener.onCancel();
                }
                dismiss();
                break;

            default:
                break;
        }
        ViewUtil.doLimitClick(view);
    }

    public void setMsgDialogTitle(String title) {
        mTitle = title;
        if (tv_title != null) {
            tv_title.setText(title);
            // Shows the title row again, since onInitView hides it when no title was set at that
            // time.
            layout_title.setVisibility(View.VISIBLE);
        }
    }

    public void setShowCancelBtn(boolean isShowCancel) {
        this.isShowCancel = isShowCancel;
    }

    public void setMsgText(CharSequence text) {
        mText = text;
        if (msg_tv != null) {
            msg_tv.setText(text);
        }
    }

    public void setMsgSpannableString(SpannableString ss) {
       this.ss = ss;
        if (msg_tv != null) {
            msg_tv.setText(ss);
        }
    }
    /**
     * 点击确认按钮时回调
     */
    public void setOnEnsureListener(OnEnsureListener l) {
        mListener = l;
    }
    
    public interface OnEnsureListener {
        void onEnsure();
    }
    
    public void setOnCancelListener(OnCancelListener l) {
    	mCancelListener = l;
    }
    
    public interface OnCancelListener {
    	void onCancel();
    }
}
