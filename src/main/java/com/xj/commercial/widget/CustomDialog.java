/*
 * Wraps one Android Dialog tied to an Activity, so callers can build, fill, show and close it
 * without handling the Dialog directly. Each show method runs the same steps: dismiss any current
 * dialog, create a new one with a style, set the caller's view as content, optionally set
 * outside-touch cancelling or window placement, then show it. Most steps do nothing once the
 * activity is finishing, and most also do nothing while no dialog exists.
 */
package com.xj.commercial.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.xj.commercial.R;
import com.xj.commercial.utils.DeviceUtil;

public class CustomDialog {

    private Activity mContext;
    /**
     * Holds at most one dialog at a time. It is null before the first creatDialog call and after
     * dismissDialog, which is why the helpers check for null.
     */
    private Dialog dialog = null;

    /**
     * Read only by showBottomCustomDialog. The one-argument constructor leaves it null, which
     * selects the top-aligned, full-width branch there.
     */
    private String mType;

    /**
     * The context must be an Activity because it is cast here. Every isFinishing guard depends on
     * that cast.
     */
    public CustomDialog(Context _context) {
        this.mContext = (Activity) _context;
    }
    public CustomDialog(Context _context,String type) {
        this.mContext = (Activity) _context;
        this.mType = type;
    }

    public void showProgressDialog(String msg) {
        if (mContext.isFinishing()) {

        }
    }

    public void showProgressDialog(int msgID) {
        if (mContext.isFinishing()) {

        }
    }

    /**
     * The order matters: setContentView and showDialog act on whatever dialog creatDialog has just
     * stored, so calling them first would target the old dialog or nothing.
     */
    public void showFullScreenCustomDialog(View view) {
        if (!mContext.isFinishing()) {
            dismissDialog();
            creatDialog(mContext, R.style.dialog_full_screen);
            setContentView(view);
            showDialog();
        }
    }

    public void showNoFullScreenCustomDialog(View view) {
        if (!mContext.isFinishing()) {
            dismissDialog();
            creatDialog(mContext, R.style.dialog_no_full_screen);
            setContentView(view);
            showDialog();
        }
    }

    public void showNoFullScreenCustomDialog(View view, boolean isCancel) {
        if (!mContext.isFinishing()) {
            dismissDialog();
            creatDialog(mContext, R.style.dialog_no_full_screen);
            setContentView(view);
            setCanceledOnTouchOutside(isCancel);
            showDialog();
        }
    }
    /**
     * Builds and configures the dialog but does not show it. The caller shows it later with
     * showDialog.
     */
    public void setNoFullScreenCustomDialog(View view, boolean isCancel) {
        if (!mContext.isFinishing()) {
            dismissDialog();
            creatDialog(mContext, R.style.dialog_no_full_screen);
            setContentView(view);
            setCanceledOnTouchOutside(isCancel);
        }
    }
    public void showNoFullScreen(View view, boolean isCancel) {
        if (!mContext.isFinishing()) {
            dismissDialog();
            creatDialog(mContext, R.style.dialog_no_full_screen);
            setContentView(view);
            setCanceledOnTouchOutside(isCancel);
            showDialog();
        }
    }

    /**
     * The context argument is used only to measure the screen width. For example, with a 1080 px
     * screen, "invited" gives a 1000 px centered window, "acShare" gives 920 px, and any other
     * type, including null, gives a 1080 px window pinned to the top.
     */
    public void showBottomCustomDialog(Context context,View view) {
        if (!mContext.isFinishing()) {
            dismissDialog();
            creatDialog(mContext, R.style.dialog_no_full_screen);
            setContentView(view);
            // Width changes made to lp take effect only when setAttributes writes it back below.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

            Window window = dialog.getWindow();
            if ("invited".equals(mType)){
                window.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
                lp.width = DeviceUtil.getScreenWidth(context) - 80;
            }else if ("acShare".equals(mType)){
                window.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
                lp.width = DeviceUtil.getScreenWidth(context) - 160;
            }else if ("center".equals(mType)) {
                // "center" changes only the gravity, so the width comes from the dialog style.
                window.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
            }else{
                window.setGravity(Gravity.TOP);
                lp.width = DeviceUtil.getScreenWidth(context);
            }

            dialog.getWindow().setAttributes(lp);
            showDialog();
        }
    }

    /**
     * The dialog is always built on the activity given at construction, not on the context
     * argument. Any existing dialog is dismissed first, so only one is kept.
     */
    public void creatDialog(Context context, int style) {
        if (!mContext.isFinishing()) {
            dismissDialog();
            dialog = new Dialog(mContext, style);
        }
    }

    public void setContentView(View view) {
        if (!mContext.isFinishing()) {
            if (dialog != null) {
                dialog.setContentView(view);
            }
        }
    }

    public void setContentView(View view, boolean isCancel) {
        if (!mContext.isFinishing()) {
            if (dialog != null) {
                dialog.setContentView(view);
            }
            setCanceledOnTouchOutside(isCancel);
        }
    }

    public void setCanceledOnTouchOutside(boolean isCancel) {
        if (!mContext.isFinishing()) {
            if (dialog != null) {
                dialog.setCanceledOnTouchOutside(isCancel);
            }
        }
    }

    public void showDialog() {
        if (!mContext.isFinishing()) {
            // The isShowing check lets repeated calls pass without showing the dialog a second
            // time.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Discards the dialog. After this, showDialog does nothing until creatDialog runs again.
     */
    public void dismissDialog() {
        if (!mContext.isFinishing()) {
            if (dialog != null) {
                dialog.dismiss();
                dialog.cancel();
                dialog = null;
            }
        }
    }

    /**
     * Only hides the dialog and keeps the reference, so a later showDialog can show the same
     * dialog again.
     */
    public void dismisDialog() {
        if (!mContext.isFinishing()) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * There is no finishing check here. The listener belongs only to the current dialog, so it
     * must be set after creatDialog; each new dialog starts without it.
     */
    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        if (dialog != null) {
            dialog.setOnKeyListener(keyListener);
        }
    }
}
