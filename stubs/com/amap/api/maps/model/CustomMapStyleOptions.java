// Stand-in for the AMap map SDK's CustomMapStyleOptions (the map is a renderer, not served here):
// a custom map style, accepted and not drawn.
package com.amap.api.maps.model;

public final class CustomMapStyleOptions {
    public CustomMapStyleOptions setEnable(boolean enable) {
        return this;
    }

    public CustomMapStyleOptions setStyleData(byte[] styleData) {
        return this;
    }

    public CustomMapStyleOptions setStyleExtraData(byte[] styleExtraData) {
        return this;
    }
}
