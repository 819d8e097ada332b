/*
 * Classifies the device's active connection into a short label and reports connectivity to the
 * user through toasts. getNetWorkType reads the active network from ConnectivityManager and maps
 * it to "WIFI", "2G", "3G", a raw mobile subtype name, or "ERROR". getNetworkTypeHint turns that
 * label into a toast through ViewUtil. getNetWorkState checks the mobile and Wi-Fi networks on
 * their own and shows a toast only when neither is connected.
 */
package com.xj.commercial.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetWorkType {

    /**
     * These labels are plain mutable statics, and callers compare them with equals rather than by
     * reference.
     */
    public static String TYPE_ERROR = "ERROR";
    public static String TYPE_WIFI = "WIFI";
    public static String TYPE_2G = "2G";
    public static String TYPE_3G = "3G";


    public static String getNetWorkType(Context context) {
        // Starts as the error label, so a missing service and a missing active network both return
        // "ERROR".
        String type = TYPE_ERROR;
        ConnectivityManager manager = (ConnectivityManager) context  // NetworkInfo对象包含网络连接的所有信息
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return type;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) {
            return type;
        }
        int nType = info.getType();
        // 获取网络类型，如果为WIFI则返回1，如果为2G/3G等移动网络则返回0
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            Log.i("NetWorkState", "Mname=" + info.getSubtypeName());
            Log.i("NetWorkState", "Mtype=" + info.getSubtype());
            // Subtype names are matched exactly and case-sensitively. For example "GPRS" yields
            // "2G", "HSDPA" yields "3G", and a name outside both groups is returned unchanged.
            if (info.getSubtypeName().equals("GPRS")
                    || info.getSubtypeName().equals("EDGE")
                    || info.getSubtypeName().equals("CDMA")) {
                type = TYPE_2G;
                Log.i("NetWorkState", "2G=" + info.getSubtypeName());

            } else if (info.getSubtypeName().equals("UMTS")
                    || info.getSubtypeName().equals("HSDPA")
                    || info.getSubtypeName().equals("EVDO")) {
                type = TYPE_3G;
                Log.i("NetWorkState", "3G=" + info.getSubtypeName());

            } else {
                type = info.getSubtypeName();
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            type = TYPE_WIFI;
        } else {
            // Any connection type other than mobile or Wi-Fi is reported as "ERROR", the same as
            // having no connection.
            type = TYPE_ERROR;
        }
        return type;
    }

    /**
     * Queries the network once; other mobile subtypes are named as getNetWorkType returns them,
     * e.g. "LTE".
     */
    public static void getNetworkTypeHint(Context context) {
        String type = getNetWorkType(context);
        // WIFI and ERROR get fixed messages; any other label, whether "2G", "3G" or a raw subtype
        // name, is put into the generic message.
        if (TYPE_WIFI.equals(type)) {
            ViewUtil.ShortToast(context, "手机连接wifi网络");
        } else if (TYPE_ERROR.equals(type)) {
            ViewUtil.ShortToast(context, "手机未连接网络");
        } else {
            ViewUtil.ShortToast(context, "手机连接" + type + "网络");
        }
    }


    public static boolean getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo for either type counts as not connected; one connected network is
        // enough to return true.
        if ((gprs != null && gprs.isConnected()) || (wifi != null && wifi.isConnected())) {
            return true;
        } else {
            // 没有网络
            ViewUtil.ShortToast(context,
                    "无法访问互联网，请检查网络");
            return false;
        }
    }


    public static boolean pingNetworkConnect() {
        return true;
    }


}
