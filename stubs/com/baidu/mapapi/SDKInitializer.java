/* Stand-in for the Baidu Map SDK's SDKInitializer (not served by any registry): there is no map engine
   here to start (the app only uses Baidu's LatLng/DistanceUtil), so initialize has nothing to do. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
