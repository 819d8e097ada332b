/*
 * Shows a verification-code entry dialog with a title, a message, a hint, prefilled text and a
 * tappable resend view. Tapping the resend view calls onRegetValid. OK delivers non-empty trimmed
 * input through onInputComplete and then dismisses, and cancel dismisses without any callback.
 * Setters keep their value and apply it to the view only once it exists, and onInitView applies
 * the stored values.
 */
package com.xj.commercial.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.utils.DialogUtils;
import com.xj.commercial.utils.EvideoTimeUtil;

public class InputValidCodeDialog extends BaseDialog {
	private String mTitle;
	private String mMsg;
	private String mHint;
	private String mText;
	private OnDialogCallback mListener;
	private TextView tv_title;
	private TextView tv_msg;
	private TextView tv_verifiy_btn;
	private EditText input_Et;
	private Button btn_ok;
	/**
	 * Remembers that startCount was requested, so onInitView can still hand the resend view to
	 * EvideoTimeUtil.TimeTextView when startCount ran before the views existed.
	 */
	private boolean startCount;

	public InputValidCodeDialog(Context context) {
		super(context);
	}

	public void setCloseTouchable(boolean bool) {
		setCancelable(bool);
		setCanceledOnTouchOutside(bool);
	}

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_input_validcode, null);
	}

	@Override
	protected void onInitView(View mainView) {
		tv_title = (TextView) mainView.findViewById(R.id.tv_title);
		tv_verifiy_btn = (TextView) mainView.findViewById(R.id.tv_verifiy_btn);
		tv_msg = (TextView) mainView.findViewById(R.id.tv_msg);
		input_Et = (EditText) mainView.findViewById(R.id.input_Et);
		btn_ok = (Button) mainView.findViewById(R.id.btn_ok);
		setClickable(mainView, R.id.btn_ok);
		setClickable(mainView, R.id.btn_cancel);
		setClickable(mainView, R.id.tv_verifiy_btn);
		if (!TextUtils.isEmpty(mTitle)) {
			tv_title.setText(mTitle);
		}

		if (!TextUtils.isEmpty(mHint)) {
			input_Et.setHint(mHint);
		}

		if (!TextUtils.isEmpty(mText)) {
			input_Et.setText(mText);
		}

		if (!TextUtils.isEmpty(mMsg)) {
			tv_msg.setText(mMsg);
		}
		input_Et.setSelection(input_Et.getText().toString().length());
		input_Et.requestFocus();
		if (startCount) {
			EvideoTimeUtil.TimeTextView(tv_verifiy_btn);
		}
	}

	@Override
	public void show() {
		super.show();
		DialogUtils.setDialogInput(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_verifiy_btn:
			if (mListener != null) {
				// The resend callback neither dismisses the dialog nor calls startCount; the
				// listener has to trigger that itself.
				mListener.onRegetValid();
			}
			break;
		case R.id.btn_ok:
			String input = input_Et.getText().toString().trim();
			if (isValidInput(input)) {
				if (mListener != null) {
					mListener.onInputComplete(input);
				}
				dismiss();
			}
			break;
		case R.id.btn_cancel:
			dismiss();
			break;
		}
	}

	private boolean isValidInput(String input) {
		// Because the text is trimmed first, input made only of spaces counts as empty and is
		// rejected. No format or length check is made.
		return !TextUtils.isEmpty(input);
	}

	public void setInputDialogTitle(String title) {
		mTitle = title;
		if (tv_title != null) {
			tv_title.setText(title);
		}
	}

	public void setInputMsg(String msg) {
		mMsg = msg;
		if (tv_msg != null) {
			tv_msg.setText(msg);
		}
	}

	public void setInputHint(String hint) {
		mHint = hint;
		if (input_Et != null) {
			input_Et.setHint(hint);
		}
	}

	public void setInputText(String text) {
		mText = text;
		if (input_Et != null) {
			input_Et.setText(text);
		}
	}

	public void setOnDialogCallback(OnDialogCallback listener) {
		this.mListener = listener;
	}

	public void startCount() {
		startCount = true;
		// If the views already exist, the call takes effect at once; otherwise the flag defers it
		// to onInitView.
		if (tv_verifiy_btn != null) {
			EvideoTimeUtil.TimeTextView(tv_verifiy_btn);
		}
	}

	public interface OnDialogCallback {
		/**
		 * 事件响应
		 * 
		 * @param newInputStr
		 *            新的输入内容
		 */
		void onInputComplete(String newInputStr);

		void onRegetValid();
	}
}
