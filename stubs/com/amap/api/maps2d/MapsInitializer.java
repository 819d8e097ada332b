/* Stand-in for the AMap 2D Map SDK's MapsInitializer (not served by any registry): there is no map
   engine or tile download here, so both calls have nothing to do. */
package com.amap.api.maps2d;

import android.content.Context;
import android.os.RemoteException;

public class MapsInitializer {

    public static void initialize(Context context) throws RemoteException {
    }

    public static void setNetworkEnable(boolean enable) {
    }
}
