/*
 * Describes one way to rent a car: a type flag, a title for display and a rent amount. The
 * constructor sets all three together, and setters can change them later.
 */
package com.app.snailrun.detail.car;

public class RentWayBean {
    private String wayType;//租车方式标识
    private String wayTitle;//租车方式标题
    /**
     * The amount is kept as a String, so no parsing or rounding happens here, and any arithmetic
     * must parse it first.
     */
    private String rentMoney;//租车金额

    public RentWayBean(String wayType, String wayTitle, String rentMoney) {
        this.wayType = wayType;
        this.wayTitle = wayTitle;
        this.rentMoney = rentMoney;
    }

    public String getWayType() {
        return wayType;
    }

    public void setWayType(String wayType) {
        this.wayType = wayType;
    }

    public String getWayTitle() {
        return wayTitle;
    }

    public void setWayTitle(String wayTitle) {
        this.wayTitle = wayTitle;
    }

    public String getRentMoney() {
        return rentMoney;
    }

    public void setRentMoney(String rentMoney) {
        this.rentMoney = rentMoney;
    }


}
