package com.app.snailrun.component.entity.rent;

import java.util.List;

/**
 * A car category as offered by one store, with the store's phone.
 */
public class CarDetailBean {
    private String phone;//门店电话
    /**
     * Null, not empty, when the response has no categories key.
     */
    private List<CarCategoryBean> categories;

    public String getPhone() {
        return phone;
    }

    public List<CarCategoryBean> getCategories() {
        return categories;
    }
}
