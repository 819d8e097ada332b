/*
 * Gathers device and app identity values: a device ID that falls back to the Wi-Fi MAC address,
 * the package name, the app version name and the line-1 phone number. getPhoneIMEI, getVersionName
 * and getNativePhoneNumber swallow any exception and return a fallback value, while getMac catches
 * only I/O errors. Callers must therefore handle null, "1" or empty results rather than
 * exceptions.
 */
package com.xj.commercial.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class PhoneInformationUtil {

	private static final String TAG = "PhoneInformationUtil";


    public static String getPhoneIMEI(Context context) {
        String mDeviceId = null;

        // Any exception from the telephony lookup leaves the ID null, so the MAC fallback below is
        // used.
        try {
            //得到TelephoneManager手机管理器
            TelephonyManager tm = ( TelephonyManager )context.getSystemService(Context.TELEPHONY_SERVICE);
            //得到IMEI
            mDeviceId = tm.getDeviceId();

        } catch (Exception e) {
        }

        // Both null and empty IDs fall back to the MAC, and that value can itself be null.
        if(TextUtils.isEmpty(mDeviceId)){
            mDeviceId = getMac();
        }

        return mDeviceId;
    }

    public static String getMac() {
        String mac = null;
        String line = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // Reads the Wi-Fi interface's address file through a shell process; only the first
            // line of output is kept.
            pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);
            while (line != null) {
                line = input.readLine();
                if (line != null) {
                    mac = line.trim(); // 去空格
                    break;
                }
            }
            if (mac != null) {
                // Colons are stripped, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
                mac = mac.replace(":", "");
            }
            return mac;

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        return mac;
    }

	public static String getPackageName(Context ctx) {
		return ctx.getPackageName();
	}

	public static String getVersionName(Context context) {
		// Stays "1" if the package lookup throws.
		String versionName = "1";
		try {
			PackageManager packageManager =  context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * 获取本机号码
	 * 
	 * @param context
	 * @return
	 */
	public static String getNativePhoneNumber(Context context) {
        // An empty string is returned on failure. On success, whatever getLine1Number gives is
        // returned unchanged, and that can be null or empty when the number is unavailable.
        String NativePhoneNumber = "";
        try {
	        TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        NativePhoneNumber = phoneManager.getLine1Number();
	        Log.d(TAG, "phone number == " + NativePhoneNumber);
        } catch (Exception e) {
        	return NativePhoneNumber;
        }
        return NativePhoneNumber;
    }

}
