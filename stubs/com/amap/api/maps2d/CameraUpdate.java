/* Stand-in for the AMap 2D Map SDK's CameraUpdate (not served by any registry): the camera position
   that AMap.animateCamera moves to; made by CameraUpdateFactory. */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public class CameraUpdate {

    final CameraPosition cameraPosition;

    CameraUpdate(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
