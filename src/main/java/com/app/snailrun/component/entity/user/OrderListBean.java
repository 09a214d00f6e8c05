/*
 * Holds the few order fields a list row needs, filled by field name from the server and read only
 * through getters. Unlike OrderDetailBean it is not Serializable, so it cannot go directly into an
 * Intent extra.
 */
package com.app.snailrun.component.entity.user;

import com.app.snailrun.component.entity.rent.CarCategoryBean;
import com.app.snailrun.component.entity.rent.StoreInfoBean;

/**
 * One row of the order list.
 */
public class OrderListBean {
    /**
     * The id is the order's id, which opens the matching OrderDetailBean.
     */
    private String id;
    private StoreInfoBean store;
    private CarCategoryBean category_info;
    /**
     * The end time is text, so callers parse it before comparing it with the clock.
     */
    private String rent_at;//到期时间
    private String refund_status;
    private String order_type;

    public String getId() {
        return id;
    }

    public StoreInfoBean getStore() {
        return store;
    }

    public CarCategoryBean getCategory_info() {
        return category_info;
    }

    public String getRent_at() {
        return rent_at;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public String getOrder_type() {
        return order_type;
    }
}
