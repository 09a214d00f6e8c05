// Stand-in for the AMap map SDK's Projection (the map is a renderer, not served here): converts
// between map points and view pixels with the Web Mercator projection, the camera target at the
// centre of the view and 256 << zoom pixels around the world.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * This ignores tilt and bearing, which the SDK's projection applies.
     */
    public Point toScreenLocation(LatLng latLng) {
        double scale = scale(camera.zoom);
        return new Point(
                (int) Math.round(width / 2.0 + (x(latLng.longitude) - x(camera.target.longitude)) * scale),
                (int) Math.round(height / 2.0 + (y(latLng.latitude) - y(camera.target.latitude)) * scale));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = scale(camera.zoom);
        return new LatLng(
                latitude(y(camera.target.latitude) + (point.y - height / 2.0) / scale),
                longitude(x(camera.target.longitude) + (point.x - width / 2.0) / scale));
    }

    static double scale(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    /** Longitude to a world x in 0..1, west to east. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Latitude to a world y in 0..1, north to south. */
    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360 - 180;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh((0.5 - y) * 2 * Math.PI)));
    }
}
