// Stand-in for the AMap map SDK's Marker (the map is a renderer, not served here): a marker the
// map keeps, with its position (on the map or pinned to screen pixels), icon, attached object and
// stacking order; nothing draws it.
package com.amap.api.maps.model;

import android.graphics.Point;
import android.graphics.Rect;

import com.amap.api.maps.Projection;

public final class Marker {
    private static int top;

    private final MarkerOptions options;
    private Point pixels;
    private Object object;
    private boolean removed;
    private int zIndex;

    /**
     * Made by AMap.addMarker.
     */
    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public void setToTop() {
        zIndex = ++top;
    }

    public float getZIndex() {
        return zIndex;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
    }

    /**
     * Where the icon lies on the screen (its bottom centre on the marker's point), which AMap
     * uses to find the marker under a tap.
     */
    public Rect getScreenBounds(Projection projection) {
        Point point = pixels != null ? pixels : projection.toScreenLocation(options.position);
        int width = options.icon.getWidth();
        int height = options.icon.getHeight();
        return new Rect(point.x - width / 2, point.y - height, point.x - width / 2 + width, point.y);
    }
}
