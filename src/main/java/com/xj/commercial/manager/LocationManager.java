/*
 * Singleton wrapping the platform location service. init must run first to obtain the service.
 * startLocation reports the newest last-known fix and registers for updates on every enabled
 * provider. Each fix is copied into a BDLocation holding only latitude and longitude, stored as
 * the current location and passed to every registered listener. stopLocation unregisters this
 * object from all providers.
 */
package com.xj.commercial.manager;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位管理：用系统定位服务取位置，保存最近一次位置并通知监听者
 */
public class LocationManager implements LocationListener {

    private static LocationManager mInstance;
    private android.location.LocationManager mLocationManager;
    /**
     * Only latitude and longitude are filled; other BDLocation fields keep their defaults.
     */
    private BDLocation mCurrLocation;
    private List<OnLocationListener> mListeners = new ArrayList<OnLocationListener>();

    private LocationManager() {

    }

    public static LocationManager getInstance() {
        if (mInstance == null) {
            mInstance = new LocationManager();
        }
        return mInstance;
    }

    public void init(Context context) {
        mLocationManager = (android.location.LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void addOnLocationListener(OnLocationListener listener) {
        mListeners.add(listener);
    }

    public void removeOnLocationListener(OnLocationListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 开始定位：先用各定位源最近的已知位置，再持续接收新位置（每5秒，移动10米以上）
     */
    public void startLocation() {
        try {
            Location last = null;
            // getProviders(true) lists only enabled providers; if none is enabled, nothing is
            // registered and no location is reported.
            for (String provider : mLocationManager.getProviders(true)) {
                Location loc = mLocationManager.getLastKnownLocation(provider);
                // Keeps the fix with the latest timestamp across providers; for example, an older
                // GPS fix loses to a newer network fix.
                if (loc != null && (last == null || loc.getTime() > last.getTime())) {
                    last = loc;
                }
                mLocationManager.requestLocationUpdates(provider, 5000, 10, this);
            }
            if (last != null) {
                // Called directly on the caller's thread, so listeners added after startLocation
                // miss this fix and must read getCurrLocation.
                onLocationChanged(last);
            }
        } catch (SecurityException e) {
            // 没有定位权限，无法定位
            e.printStackTrace();
        }
    }

    public void stopLocation() {
        mLocationManager.removeUpdates(this);
    }

    /**
     * 最近一次位置，还没有定位到时为null
     */
    public BDLocation getCurrLocation() {
        return mCurrLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        BDLocation bdLocation = new BDLocation();
        bdLocation.setLatitude(location.getLatitude());
        bdLocation.setLongitude(location.getLongitude());
        mCurrLocation = bdLocation;
        // Listeners must not add or remove listeners from inside onLocation, because this list is
        // being iterated.
        for (OnLocationListener listener : mListeners) {
            listener.onLocation(bdLocation);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    public interface OnLocationListener {
        void onLocation(BDLocation location);
    }
}
