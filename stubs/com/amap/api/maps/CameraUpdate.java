// Stand-in for the AMap map SDK's CameraUpdate (the map is a renderer, not served here): a change
// of the camera's target and/or zoom, or a fit of bounds into the view.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 20f;

    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    /** A null target or a NaN zoom keeps the current one. */
    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current, int width, int height) {
        if (bounds != null) {
            double west = Projection.x(bounds.southwest.longitude);
            double east = Projection.x(bounds.northeast.longitude);
            double north = Projection.y(bounds.northeast.latitude);
            double south = Projection.y(bounds.southwest.latitude);
            LatLng centre = new LatLng(Projection.latitude((north + south) / 2),
                    Projection.longitude((west + east) / 2));
            double fit = Math.min(
                    Math.max(1, width - 2 * padding) / (256 * (east - west)),
                    Math.max(1, height - 2 * padding) / (256 * (south - north)));
            return new CameraPosition(centre, clamp((float) (Math.log(fit) / Math.log(2))));
        }
        return new CameraPosition(target != null ? target : current.target,
                clamp(Float.isNaN(zoom) ? current.zoom : zoom));
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
