/* Stand-in for the AMap 2D Map SDK's Marker (not served by any registry): a marker added to an AMap;
   remove() takes it off that map. */
package com.amap.api.maps2d.model;

import java.util.List;

public class Marker {

    private List<Marker> mMarkers;
    private MarkerOptions mOptions;

    public Marker(List<Marker> markers, MarkerOptions options) {
        mMarkers = markers;
        mOptions = options;
    }

    public void remove() {
        mMarkers.remove(this);
    }
}
