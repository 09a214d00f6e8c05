package com.app.snailrun.component.entity.rent;

/**
 * A store marker on the map: position and number of cars for rent.
 */
public class MapStoreInfoBean {
    private String id;
    private String latitude;
    private String longitude;
    /**
     * An int, unlike the string fields here, so a missing key leaves 0.
     */
    private int total_stock;//门店剩余车辆

    public String getId() {
        return id;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getTotal_stock() {
        return total_stock;
    }
}
