/* Stand-in for the AMap 2D Map SDK's BitmapDescriptor (not served by any registry): names a marker's
   icon by its drawable resource; the stand-in map draws no markers, so there is no bitmap to free. */
package com.amap.api.maps2d.model;

public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public void recycle() {
    }
}
