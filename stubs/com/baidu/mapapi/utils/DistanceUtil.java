/* Stand-in for the Baidu Map SDK's DistanceUtil (not served by any registry): the distance in metres
   between two points, worked out by android.location.Location.distanceBetween. */
package com.baidu.mapapi.utils;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {

    public static double getDistance(LatLng p1, LatLng p2) {
        float[] results = new float[1];
        Location.distanceBetween(p1.latitude, p1.longitude, p2.latitude, p2.longitude, results);
        return results[0];
    }
}
