// Stand-in for the AMap map SDK's MarkerOptions (the map is a renderer, not served here): where
// a marker goes and its icon.
package com.amap.api.maps.model;

public final class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;

    /**
     * This is ignored; the SDK makes such markers draggable.
     */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
