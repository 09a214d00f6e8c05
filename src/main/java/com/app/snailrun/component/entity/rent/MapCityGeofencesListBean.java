package com.app.snailrun.component.entity.rent;

import java.util.List;

/**
 * One service area, as the points of its outline.
 */
public class MapCityGeofencesListBean {
    /**
     * The order of the points defines the outline, so keep it when drawing.
     */
    private List<GeofencesBean> geofences;

    public List<GeofencesBean> getGeofences() {
        return geofences;
    }

    /**
     * One point of the outline; coordinates are decimal strings.
     */
    public static class GeofencesBean {
        /**
         * Strings; parse them to double before building map coordinates.
         */
        private String latitude;
        private String longitude;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
