/*
 * Shared loading indicator driven by a counter. Each loadStatusShow increments mCount and shows
 * the dialog; each loadStatusHide decrements it and dismisses only at zero. Overlapping requests
 * therefore keep the dialog visible until the last one ends. Cancelling the dialog or calling
 * loadStatusHideForce resets the count.
 */
package com.xj.commercial.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xj.commercial.R;

/**
 * 等待对话框：显示与隐藏按次数配对，最后一次隐藏时才关闭
 */
public class LoadingDialog extends BaseDialog {
    private TextView tv_msg;
    private String mMsg;
    /**
     * 未配对隐藏的显示次数
     */
    private int mCount = 0;

    public LoadingDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Resetting here stops a later loadStatusShow from starting above zero after the
                // user cancelled mid-load.
                mCount = 0;
            }
        });
    }

    @Override
    protected View onInflateView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_loading, null);
    }

    @Override
    protected void onInitView(View view) {
        tv_msg = (TextView) view.findViewById(R.id.tv_loading_msg);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setMsg();
    }

    private void setMsg() {
        // tv_msg stays null until onCreate runs at the first show, so the message is kept in mMsg
        // and applied then by onInitView.
        if (tv_msg != null) {
            tv_msg.setText(mMsg);
            tv_msg.setVisibility(TextUtils.isEmpty(mMsg) ? View.GONE : View.VISIBLE);
        }
    }

    public void loadStatusShow(String msg) {
        mCount++;
        mMsg = msg;
        setMsg();
        if (!isShowing()) {
            show();
        }
    }

    public void loadStatusHide() {
        if (mCount > 0) {
            mCount--;
        }
        if (mCount == 0 && isShowing()) {
            dismiss();
        }
    }

    public void loadStatusHideForce() {
        mCount = 0;
        if (isShowing()) {
            dismiss();
        }
    }
}
