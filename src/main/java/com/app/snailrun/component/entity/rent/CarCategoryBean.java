/*
 * Holds one category as read from the server's JSON by field name and exposes it only through
 * getters, so it does not change after parsing. Being Serializable, it can travel in an Intent or
 * Bundle extra. The pivot field's type is Serializable too, and serializing a bean with a non-null
 * pivot needs that.
 */
package com.app.snailrun.component.entity.rent;

import java.io.Serializable;

/**
 * A car category with its prices and specifications. Prices are kept as the strings received.
 */
public class CarCategoryBean implements Serializable {
    private String name;
    private String tags;//车辆描述
    private String image;
    private String car_type_name;//车辆型号名称
    private String battery_type;//电池类别
    private String car_type;//车辆类型
    private String license_plate;//车辆牌照
    private String mileage;//满电行驶里程
    /**
     * The text is markup and needs an HTML renderer rather than a plain text view.
     */
    private String description;//预约说明(html)
    private String deposit_price;//押金租月租金
    private String free_deposit_price;//免押租月租金
    private String deposit;//押金
    private String overdue_price;//滞纳金
    /**
     * pivot is null when the JSON carries no pivot object, so callers check it before calling
     * getStock().
     */
    private PivotBean pivot;//门店库存

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public String getImage() {
        return image;
    }

    public String getCar_type_name() {
        return car_type_name;
    }

    public String getBattery_type() {
        return battery_type;
    }

    public String getCar_type() {
        return car_type;
    }

    public String getLicense_plate() {
        return license_plate;
    }

    public String getMileage() {
        return mileage;
    }

    public String getDescription() {
        return description;
    }

    public String getDeposit_price() {
        return deposit_price;
    }

    public String getFree_deposit_price() {
        return free_deposit_price;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getOverdue_price() {
        return overdue_price;
    }

    public PivotBean getPivot() {
        return pivot;
    }
}
