/* Stand-in for the AMap Location SDK's AMapLocationListener (not served by any registry): receives
   each result of AMapLocationClient. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
