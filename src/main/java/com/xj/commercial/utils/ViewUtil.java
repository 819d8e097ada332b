/*
 * Collects UI helpers: toasts, screen size and unit conversions, resource value reads, prompt
 * dialogs, a main-process check and click throttling. The showToast family uses the static
 * MyApplication.mContext, so it needs no Activity but does need that field set first, while
 * ShortToast and LongToast take the caller's context. Each CreatePromptDialog overload configures
 * a ShowMsgDialog and shows it at once, and the four-argument form delegates to the six-argument
 * one.
 */
package com.xj.commercial.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.xj.commercial.R;
import com.xj.commercial.application.MyApplication;
import com.xj.commercial.dialog.ShowMsgDialog;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * 
 * @Description: 提供统一显示toast方法
 *
 */
public class ViewUtil {

	public static void showToast(String propmt) {
		Toast.makeText(MyApplication.mContext, propmt, Toast.LENGTH_SHORT)
				.show();
	}

	public static void showToast(int propmt) {
		Toast.makeText(
				MyApplication.mContext,
				MyApplication.mContext.getResources().getString(
						propmt), Toast.LENGTH_SHORT).show();
	}
	
	public static void showToastFailRetry(String propmt) {
		// Formats the retry_later string with the prompt as its format argument.
		Toast.makeText(
				MyApplication.mContext,
				MyApplication.mContext.getResources().getString(
						R.string.retry_later, propmt), Toast.LENGTH_SHORT).show();
	}

	public static void showToastLong(String propmt) {
		Toast.makeText(MyApplication.mContext, propmt, Toast.LENGTH_LONG)
				.show();
	}

	// 获取屏幕大小的工具类
	public static Point getScreenPoint(Activity act) {
		// Width and height are in pixels, as reported by the default display's metrics.
		DisplayMetrics dm = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Point pt = new Point(dm.widthPixels, dm.heightPixels);

		return pt;
	}

	public static void ShortToast(Context context, String str) {
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void LongToast(Context context, String str) {
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
		toast.show();
	}

	public static void ShortToast(Context context, int res) {
		Toast toast = Toast.makeText(context, res, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void LongToast(Context context, int res) {
		Toast toast = Toast.makeText(context, res, Toast.LENGTH_LONG);
		toast.show();
	}

	public static int getXmlIntValue(Context context, int id) {
		TypedValue typedValue = new TypedValue();
		context.getResources().getValue(id, typedValue, true);
		// Decodes the raw value's data as a complex number and ignores its unit, so a "16dp"
		// resource yields 16, not pixels; the cast drops any fraction, so 1.5 becomes 1.
		return (int) TypedValue.complexToFloat(typedValue.data);
	}

	public static float getXmlFloatValue(Context context, int id) {
		TypedValue typedValue = new TypedValue();
		context.getResources().getValue(id, typedValue, true);
		return TypedValue.complexToFloat(typedValue.data);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		Log.i("ViewUtils", "Scale" + scale);
		// Adding 0.5 before the cast rounds positive values to the nearest integer: 31 px at
		// density 2.0 gives 15.5 + 0.5 = 16 dp.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		Log.i("ViewUtils", "Scale" + scale);
		// Same rounding: 10 dp at density 1.5 gives 15 + 0.5, which is 15 px, and 11 dp gives 16.5
		// + 0.5, which is 17 px.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 sp 的单位 转成为 px
	 */
	public static int sp2px(Context context, float spValue) {
		// scaledDensity includes the user's font size setting, so sp conversions change with that
		// setting while the dp ones do not.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		Log.i("ViewUtils", "fontScale" + fontScale);
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px 的单位 转成为 sp
	 */
	public static int px2sp(Context context, float pxValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		Log.i("ViewUtils", "fontScale" + fontScale);
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * 将dip转换为像素
	 *
	 * @param dipValue
	 *            dip
	 * @return 像素值
	 */
	public static int getPixels(int dipValue, Context context) {
		Resources r = context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipValue, r.getDisplayMetrics());
		// Unlike dip2px this truncates: 11 dp at density 1.5 gives 16.5 and returns 16.
		return (int) px;
	}

	/**
	 * 
	 * @Title: CreatePromptDialog
	 * @Description: 创建提示Dialog
	 * @return void
	 */

	public static void CreatePromptDialog(Context context, String title,
			String prompt, boolean cancelBtn,
			ShowMsgDialog.OnEnsureListener sure_clickListener,
			ShowMsgDialog.OnCancelListener cancelListener) {
		ShowMsgDialog dialog = new ShowMsgDialog(context);
		dialog.setMsgDialogTitle(title);
		dialog.setMsgText(prompt);
		dialog.setShowCancelBtn(cancelBtn);
		dialog.setOnEnsureListener(sure_clickListener);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
	}

	/**
	 * 
	 * @Title: CreatePromptDialog
	 * @Description: 创建提示Dialog
	 * @return void
	 */

	public static void CreatePromptDialog(Context context, String title,
			String prompt, ShowMsgDialog.OnEnsureListener sure_clickListener,
			ShowMsgDialog.OnCancelListener cancelListener) {
		// setShowCancelBtn is never called here, so the dialog's own default for the cancel button
		// applies.
		ShowMsgDialog dialog = new ShowMsgDialog(context);
		dialog.setMsgDialogTitle(title);
		dialog.setMsgText(prompt);
		dialog.setOnEnsureListener(sure_clickListener);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
	}

	/**
	 * 
	 * @Title: CreatePromptDialog
	 * @Description: 创建提示Dialog
	 * @return void
	 */

	public static void CreatePromptDialog(Context context, String title,
			String prompt,ShowMsgDialog.OnEnsureListener sure_clickListener) {
		// Shows the cancel button and sets no cancel listener.
		CreatePromptDialog(context, title, prompt, true, sure_clickListener, null);
	}

	public static boolean isFront(Context mContext) {
		// Looks up this process's name by pid and compares it, ignoring case, with the package
		// name. Returns false when no running-process entry matches the pid.
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(mContext, pid);
		Log.d("ViewUtils", "process app name : " + processAppName);
		// 当前进程名与包名一致时为主进程
		if (processAppName != null
				&& processAppName.equalsIgnoreCase(mContext.getPackageName())) {
			return true;
		} else {
			Log.e("ViewUtils", "enter the service process!");
		}
		return false;
	}

	// 获取指定pid对应进程名字的静态方法
	private static String getAppName(Context mContext, int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = mContext.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				// The label lookup only works as a check: when the process name is not a package
				// name, such as "pkg:remote", getApplicationInfo throws, the exception is
				// swallowed and null is returned.
				if (info.pid == pID) {
					pm.getApplicationLabel(pm.getApplicationInfo(
							info.processName,
							PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}
	/** 连续点击同一控件，限制连击*/
	public static void doLimitClick(final View v) {
		doLimitClick(v,1000);
	}

	public static void doLimitClick(final View v, long millis) {
		// The clickable state is captured before disabling, so the view gets back whatever it had.
		// The Handler runs on the main looper, so the restore happens on the UI thread after
		// millis, which is 1000 ms for the one-argument overload.
		final boolean canClick = v.isClickable();
		v.setClickable(false);
		Handler mHandler = new Handler(v.getContext().getMainLooper());
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				v.setClickable(canClick);
			}
		}, millis);
	}



}
