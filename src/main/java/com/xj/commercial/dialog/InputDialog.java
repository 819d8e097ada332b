/*
 * Shows a text-entry dialog with a title, a hint, optional prefilled text and a remaining-length
 * label, and hands accepted text to a completion listener. Each setter stores its value in a field
 * and also pushes it to the view once the layout exists, so setters may run before or after show;
 * onInitView applies the stored values. OK passes the trimmed text through isValidInput and
 * dismisses only on success. Cancel notifies its own listener and always dismisses. Lengths are
 * counted in bytes of the default charset, not in characters.
 */
package com.xj.commercial.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.xj.commercial.R;
import com.xj.commercial.utils.DialogUtils;

public class InputDialog extends BaseDialog {
	private String mTitle;
	private String mHint;
	private String input_end_tips;
	private String mText;
	/**
	 * -9999 marks that no input type was set, so the layout's own input type stays in effect.
	 */
	private int inputType = -9999;
	private OnInputCompleteListener mListener;
	private OnInputCancelListener mOnCancelListener;
	private TextView tv_title;
	private TextView tv_input_end;
	private EditText input_Et;
	private Button btn_ok;
	private View parent_input_end;
	private boolean isCanShowInputEnd = false;
	private boolean isCanInputNull = false;
	private boolean isCanNotChangeSubmit = false;
	/**
	 * Integer.MAX_VALUE stands for no upper bound; setInputLimit maps any limit of 0 or less to
	 * it.
	 */
	public static int INPUT_LEN_NOLIMIT = Integer.MAX_VALUE;
	private int limit = INPUT_LEN_NOLIMIT;
	private int minLimit = 0;
	private OnValidListener mOnValidListener;

	public InputDialog(Context context) {
		super(context);
		input_end_tips = context.getResources().getString(R.string.input_end_tips);
	}

	public void setCloseTouchable(boolean bool) {
		setCancelable(bool);
		setCanceledOnTouchOutside(bool);
	}

	@Override
	protected View onInflateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.dialog_input, null);
	}

	@Override
	protected void onInitView(View mainView) {
		parent_input_end = mainView.findViewById(R.id.parent_input_end);
		tv_input_end = (TextView) mainView.findViewById(R.id.tv_input_end);
		tv_title = (TextView) mainView.findViewById(R.id.tv_title);
		input_Et = (EditText) mainView.findViewById(R.id.input_Et);
		btn_ok = (Button) mainView.findViewById(R.id.btn_ok);
		setClickable(mainView, R.id.btn_ok);
		setClickable(mainView, R.id.btn_cancel);
		// The remaining-length row is shown only if setisCanShowInputEnd(true) ran before the
		// views were built. Later changes to the flag do not reach the view.
		parent_input_end.setVisibility(isCanShowInputEnd ? View.VISIBLE : View.GONE);

		if (!TextUtils.isEmpty(mTitle)) {
			tv_title.setText(mTitle);
		}

		if (!TextUtils.isEmpty(mHint)) {
			input_Et.setHint(mHint);
		}

		int input = 0;
		if (!TextUtils.isEmpty(mText)) {
			input = mText.getBytes().length;
			input_Et.setText(mText);
		}
		if (inputType != -9999) {
			input_Et.setInputType(inputType);
		}
		// The remaining count is (limit - byte length) / 2 with integer division. For example,
		// limit 20 with prefilled "abcd" (4 bytes) shows (20 - 4) / 2 = 8.
		tv_input_end.setText(String.format(input_end_tips, "" + (limit - input) / 2));
		// Places the cursor after any prefilled text.
		input_Et.setSelection(input_Et.getText().toString().length());
		input_Et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_input_end.setText(String.format(input_end_tips, "" + (limit - s.toString().getBytes().length) / 2));
				// This toggles OK only when empty input is disallowed, disabling it while the
				// field is empty. Until the first edit, the button keeps the state the layout
				// gives it.
				if (!isCanInputNull) {
					if (TextUtils.isEmpty(s)) {
						btn_ok.setEnabled(false);
					} else {
						btn_ok.setEnabled(true);
					}
				}
			}
		});
		input_Et.requestFocus();
	}

	@Override
	public void show() {
		super.show();
		DialogUtils.setDialogInput(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			// Surrounding spaces are trimmed before validation and before the listener sees the
			// text, so "  ab " is checked and delivered as "ab".
			String input = input_Et.getText().toString().trim();
			if (isValidInput(input)) {
				if (mListener != null) {
					mListener.onInputComplete(input);
				}
				// Invalid input leaves the dialog open and shows no message.
				dismiss();
			}
			break;
		case R.id.btn_cancel:
			if (mOnCancelListener != null) {
				mOnCancelListener.onCancel();
			}
			dismiss();
			break;
		}
	}

	/**
	 * True means the input is accepted. It must be non-empty unless isCanInputNull is set. It must
	 * also differ from the prefilled text unless isCanNotChangeSubmit is set, and its byte count
	 * must lie within setInputLimit's bounds. When an OnValidListener is present, it decides last.
	 */
	private boolean isValidInput(String input) {
		// For example, with setInputLimit(2, 10), "a" (1 byte) fails the minimum and "abcdefghijk"
		// (11 bytes) fails the maximum.
		if ((!TextUtils.isEmpty(input) || isCanInputNull) && ((TextUtils.isEmpty(mText) || (!mText.equals(input)) || isCanNotChangeSubmit))
				&& input.getBytes().length >= minLimit && input.getBytes().length <= limit) {
			if (mOnValidListener != null) {
				return mOnValidListener.onValid(input);
			}
			return true;
		}
		return false;
	}

	public interface OnValidListener {
		/**
		 * 
		 * @param newInputStr
		 * @return：true有效，false无效
		 */
		public boolean onValid(String newInputStr);
	}

	public void setInputLimit(int minLimit, int limit) {
		this.limit = limit;
		this.minLimit = minLimit;
		// Only the upper bound is reset for values of 0 or less; minLimit is stored as given.
		if (limit <= 0) {
			this.limit = INPUT_LEN_NOLIMIT;
		}
	}

	public void setisCanInputNull(boolean input) {
		isCanInputNull = input;
	}

	public void setisCanShowInputEnd(boolean input) {
		isCanShowInputEnd = input;
	}

	public void setisCanNotChangeSubmit(boolean isCanNotChange) {
		isCanNotChangeSubmit = isCanNotChange;
	}

	public void setInputDialogTitle(String title) {
		mTitle = title;
		if (tv_title != null) {
			tv_title.setText(title);
		}
	}

	public void setInputHint(String hint) {
		mHint = hint;
		if (input_Et != null) {
			input_Et.setHint(hint);
		}
	}

	public void setInputType(int type) {
		inputType = type;
		if (input_Et != null) {
			input_Et.setInputType(inputType);
		}
	}

	public void setInputText(String text) {
		mText = text;
		if (input_Et != null) {
			input_Et.setText(text);
		}
	}

	public void setOnInputCompleteListener(OnInputCompleteListener listener) {
		this.mListener = listener;
	}

	public void setOnInputCancelListener(OnInputCancelListener listener) {
		this.mOnCancelListener = listener;
	}

	public void setOnValidLisetner(OnValidListener listener) {
		mOnValidListener = listener;
	}

	public interface OnInputCompleteListener {
		/**
		 * 事件响应
		 * 
		 * @param newInputStr
		 *            新的输入内容
		 */
		void onInputComplete(String newInputStr);
	}

	public interface OnInputCancelListener {
		/**
		 * 事件响应
		 */
		void onCancel();
	}
}
