/* Stand-in for the Baidu Location SDK's BDLocation (not served by any registry): one location fix,
   filled by com.xj.commercial.manager.LocationManager from Android's own location service. */
package com.baidu.location;

public class BDLocation {

    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
