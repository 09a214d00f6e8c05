package com.app.snailrun.component.entity.user;

import java.util.List;

/**
 * A group of coupons that apply to a car category.
 */
public class CouponBelongEntity {
    /**
     * Null when the response omits the key; check before iterating.
     */
    private List<CouponDetailBean> coupons;

    public List<CouponDetailBean> getCoupons() {
        return coupons;
    }
}
