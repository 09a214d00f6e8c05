/*
 * Holds one store as parsed from the server, read only through getters. It implements Serializable
 * so it can travel whole, categories included, in an Intent or Bundle extra.
 */
package com.app.snailrun.component.entity.rent;

import java.io.Serializable;
import java.util.List;

/**
 * A store. Coordinates are decimal strings; distance (metres) is only set in nearby-store lists.
 */
public class StoreInfoBean implements Serializable {
    private String id;
    private String name;
    private String address;
    private String desc;//营业状态
    private String daily_at;//营业时间
    private String image;
    private String phone;
    private String latitude;
    private String longitude;
    /**
     * The distance is text, so callers parse it before comparing or formatting. It is null
     * wherever the server omits it.
     */
    private String distance;//距离(米)
    /**
     * Serializing the store needs every element here to be Serializable, and StoreCategoryBean is.
     * The runtime list must be Serializable too; an ArrayList is.
     */
    private List<StoreCategoryBean> categories;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getDesc() {
        return desc;
    }

    public String getDaily_at() {
        return daily_at;
    }

    public String getImage() {
        return image;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public List<StoreCategoryBean> getCategories() {
        return categories;
    }
}
