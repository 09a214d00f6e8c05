/*
 * Pairs a city name with its position. The constructor lets a city be built locally as well as
 * parsed, and there are no setters.
 */
package com.app.snailrun.component.entity.rent;

/**
 * A city and its position; coordinates are decimal strings.
 */
public class CityBean {
    private String city;
    /**
     * The coordinates are text, so callers parse them. An empty value makes Double.parseDouble
     * throw.
     */
    private String longitude;
    private String latitude;

    public CityBean(String city, String longitude, String latitude) {
        this.city = city;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getCity() {
        return city;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
