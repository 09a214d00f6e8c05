package com.app.snailrun.component.entity.user;

import com.app.snailrun.component.entity.rent.CarCategoryBean;

/**
 * One of the user's cars: its number, its position (empty when unknown) and its category.
 */
public class MyCarDetailBean {
    private String car_num;
    /**
     * Empty when the position is unknown, so check before parsing to double.
     */
    private String latitude;
    private String longitude;
    private CarCategoryBean category_info;

    public String getCar_num() {
        return car_num;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public CarCategoryBean getCategory_info() {
        return category_info;
    }
}
