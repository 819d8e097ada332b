/* Stand-in for the AMap Location SDK's AMapLocationClient (not served by any registry): hands on to
   Android's own location service. After startLocation it reports, on the main thread and every
   option interval until stopLocation, the newest last known location of the enabled providers, with
   its address from android.location.Geocoder; or an AMap error code (12 no permission, 13 no fix). */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private Context mContext;
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;

    private Runnable mLocateTask = new Runnable() {
        @Override
        public void run() {
            mListener.onLocationChanged(locate());
            if (mStarted) {
                mHandler.postDelayed(this, mOption.getInterval());
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * Only the interval is ever read from the option, so setLocationMode has no effect in this
     * stub, unlike AMap, which chooses its location sources by that mode.
     */
    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mStarted = true;
        mHandler.post(mLocateTask);
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mLocateTask);
    }

    public void onDestroy() {
        stopLocation();
    }

    /**
     * Gives the newest cached last known location instead of requesting a fresh fix, unlike AMap,
     * which actively locates, so a device with no cached location always gets error 13 here.
     */
    private AMapLocation locate() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location loc = manager.getLastKnownLocation(provider);
                if (loc != null && (last == null || loc.getTime() > last.getTime())) {
                    last = loc;
                }
            }
        } catch (SecurityException e) {
            return error(12, "缺少定位权限");
        }
        if (last == null) {
            return error(13, "定位失败，GPS和网络定位当前都不可用");
        }
        AMapLocation result = new AMapLocation(last);
        try {
            List<Address> list = new Geocoder(mContext, Locale.CHINA).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (list != null && !list.isEmpty()) {
                Address address = list.get(0);
                result.province = text(address.getAdminArea());
                result.city = text(address.getLocality());
                result.district = text(address.getSubLocality());
                result.street = text(address.getThoroughfare());
                result.poiName = text(address.getFeatureName());
            }
        } catch (IOException e) {
            // 地址解析不可用，只给经纬度
        }
        return result;
    }

    private AMapLocation error(int code, String info) {
        AMapLocation result = new AMapLocation(new Location("lbs"));
        result.errorCode = code;
        result.errorInfo = info;
        return result;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
