// Stand-in for the AMap map SDK's AMapPara (the map is a renderer, not served here): the line
// join type the polygons ask for.
package com.amap.api.maps.model;

public class AMapPara {
    public enum LineJoinType {
        LineJoinMiter
    }
}
