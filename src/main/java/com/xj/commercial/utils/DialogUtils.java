/*
 * Helpers that control the soft keyboard, either for a dialog's window or for an activity's
 * window; they hold no state.
 */
package com.xj.commercial.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class DialogUtils {

    /**
     * 对话框显示后弹出软键盘
     */
    public static void setDialogInput(Dialog dialog) {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's editable views connect to the input
        // method, and the soft-input mode then asks for the keyboard to show with the window.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideEditTextInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token names the activity window, and flag 0 puts no extra condition on
        // hiding.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
