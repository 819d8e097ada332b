/* Stand-in for the AMap 2D Map SDK's CameraPosition (not served by any registry): the camera's target
   and zoom level. */
package com.amap.api.maps2d.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
