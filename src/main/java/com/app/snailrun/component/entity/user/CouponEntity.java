/*
 * Holds one user coupon record as plain data: the coupon id, its detail bean and the used-at text,
 * each with a getter and setter and no checks on the values.
 */
package com.app.snailrun.component.entity.user;

public class CouponEntity {

    private String coupon_id;
    private CouponDetailBean coupon;
    private String used_at;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getUsed_at() {
        return used_at;
    }

    public void setUsed_at(String used_at) {
        this.used_at = used_at;
    }

    public CouponDetailBean getCoupon() {
        return coupon;
    }

    public void setCoupon(CouponDetailBean coupon) {
        this.coupon = coupon;
    }

}
