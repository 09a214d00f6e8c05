// Stand-in for the AMap map SDK's MyLocationStyle (the map is a renderer, not served here): the
// location type decides whether the map locates once and whether it centres on the fix; the
// drawing options are accepted and not drawn.
package com.amap.api.maps.model;

public final class MyLocationStyle {
    /** Locate once and move the camera to the fix. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    // Types 0-1 locate once, 2-7 keep locating; types 1-4 centre the camera on each fix.
    private int myLocationType = 4;

    public MyLocationStyle myLocationType(int type) {
        myLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public MyLocationStyle strokeColor(int color) {
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }
}
