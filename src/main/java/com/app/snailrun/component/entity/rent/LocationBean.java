/*
 * Pairs an initial with its list of cities. A missing key leaves the list null rather than empty.
 */
package com.app.snailrun.component.entity.rent;

import java.util.List;

/**
 * The cities under one initial letter.
 */
public class LocationBean {
    private String initials;
    private List<CityBean> cities;

    public String getInitials() {
        return initials;
    }

    public List<CityBean> getCities() {
        return cities;
    }
}
