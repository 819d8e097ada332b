/*
 * Opens the phone dialer with a number filled in; ACTION_DIAL shows the number without placing the
 * call.
 */
package com.xj.commercial.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ToolsUtil {

	/**
	 * 联系电话 - 打开拨号界面
	 * 
	 * @param tel
	 *            - 要拨打的电话号码
	 */
	public static void callTelephone(Context context,String tel) {
		Uri phoneUri = Uri.parse("tel:" + tel);
		Intent callIntent = new Intent(Intent.ACTION_DIAL, phoneUri);
		context.startActivity(callIntent);
	}

}
