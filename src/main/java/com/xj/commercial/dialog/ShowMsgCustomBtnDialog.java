/*
 * Shows a message dialog with an optional title and three buttons, left, OK and cancel, whose
 * labels can be replaced. Texts set before the views exist are stored and applied in onInitView,
 * and texts set afterwards go straight to the views. A click on any of the three buttons calls the
 * matching OnBtnListener method, then dismisses the dialog, and only then calls
 * ViewUtil.doLimitClick on the clicked view.
 */
package com.xj.commercial.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.utils.ViewUtil;

/**
 * 提示消息框（自定义按钮）
 * 
 */
public class ShowMsgCustomBtnDialog extends BaseDialog {
	private TextView msg_tv;
	private Button btnLeft, btnOk, btnCancel;
	private String leftBtnText;
	private String okBtnText;
	private String cancelBtnText;
	private String mTitle;
	private CharSequence mText;
	private TextView tv_title;
	private LinearLayout layout_title;
	private SpannableString ss;

	private OnBtnListener mListener;
	/**
	 * This is read only in onInitView, so setShowCancelBtn must run before the views are built to
	 * hide the cancel button and its divider.
	 */
	private boolean isShowCancel = true;

	public ShowMsgCustomBtnDialog(Context context) {
		super(context);
	}

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_showmsg_custom_btn, null);
	}

	@Override
	protected void onInitView(View mainView) {
		tv_title = (TextView) mainView.findViewById(R.id.tv_title);
		msg_tv = (TextView) mainView.findViewById(R.id.msg_tv);
		layout_title = (LinearLayout) mainView.findViewById(R.id.layout_title);

		if (!isShowCancel) {
			mainView.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
			mainView.findViewById(R.id.btn_divider).setVisibility(View.GONE);
		}
		setClickable(mainView, R.id.btn_left);
		setClickable(mainView, R.id.btn_ok);
		setClickable(mainView, R.id.btn_cancel);
		btnLeft = (Button) mainView.findViewById(R.id.btn_left);
		btnOk = (Button) mainView.findViewById(R.id.btn_ok);
		btnCancel = (Button) mainView.findViewById(R.id.btn_cancel);
		if (!TextUtils.isEmpty(mTitle)) {
			tv_title.setText(mTitle);
		} else {
			// Without a title the whole title row is hidden; setMsgDialogTitle shows it again if
			// called later.
			layout_title.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mText)) {
			msg_tv.setText(mText);
		}
		// A SpannableString set through setMsgSpannableString is applied after the plain text, so
		// it wins when both were set.
		if (ss != null) {
			msg_tv.setText(ss);
		}
		if (!TextUtils.isEmpty(leftBtnText)) {
			btnLeft.setText(leftBtnText);
		}
		if (!TextUtils.isEmpty(okBtnText)) {
			btnOk.setText(okBtnText);
		}
		if (!TextUtils.isEmpty(cancelBtnText)) {
			btnCancel.setText(cancelBtnText);
		}
	}

	public void setButtonText(String left, String ok, String cancel) {
		leftBtnText = left;
		okBtnText = ok;
		cancelBtnText = cancel;
		// btnLeft serves as the sign that the views exist, since all three buttons are looked up
		// together in onInitView. Empty labels keep the current button text.
		if (btnLeft != null) {
			if (!TextUtils.isEmpty(leftBtnText)) {
				btnLeft.setText(leftBtnText);
			}
			if (!TextUtils.isEmpty(okBtnText)) {
				btnOk.setText(okBtnText);
			}
			if (!TextUtils.isEmpty(cancelBtnText)) {
				btnCancel.setText(cancelBtnText);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			if (mListener != null) {
				mListener.onEnsure();
			}
			break;
		case R.id.btn_cancel:
			if (mListener != null) {
				mListener.onCancel();
			}
			break;
		case R.id.btn_left:
			if (mListener != null) {
				mListener.onLeftClick();
			}
			break;
		}

		// The dialog is dismissed for every click routed here, even when no listener is set.
		dismiss();
		ViewUtil.doLimitClick(v);// 最后执行
	}

	public void setMsgDialogTitle(String title) {
		mTitle = title;
		if (tv_title != null) {
			tv_title.setText(title);
			layout_title.setVisibility(View.VISIBLE);
		}
	}

	public void setShowCancelBtn(boolean isShow) {
		isShowCancel = isShow;
	}

	public void setMsgText(CharSequence msg) {
		mText = msg;
		if (msg_tv != null) {
			msg_tv.setText(msg);
		}
	}

	public void setMsgSpannableString(SpannableString msg) {
		ss = msg;
		if (msg_tv != null) {
			msg_tv.setText(msg);
		}
	}

	public void setOnBtnListener(OnBtnListener listener) {
		this.mListener = listener;
	}

	public interface OnBtnListener {

		void onEnsure();

		void onCancel();

		void onLeftClick();
	}

}
