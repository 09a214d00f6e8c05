/*
 * Holds one order as read from the server by field name and exposes it only through getters. It is
 * Serializable along with its nested types, so a whole order can go into an Intent or Bundle
 * extra. Its store, category_info and order fields are separate beans that may be null when the
 * JSON omits them.
 */
package com.app.snailrun.component.entity.user;

import com.app.snailrun.component.entity.rent.CarCategoryBean;
import com.app.snailrun.component.entity.rent.StoreInfoBean;

import java.io.Serializable;

/**
 * An order. Times are "yyyy-MM-dd HH:mm:ss"; amounts are kept as the strings received. A renewal
 * order fills renewal_amount, renewal_at and order (the order it extends) instead.
 */
public class OrderDetailBean implements Serializable {
    private String id;
    private String no;//订单编号
    /**
     * The status and type are plain strings, so callers compare them with equals against the
     * values listed. An unknown value matches none of them.
     */
    private String order_status;//unpaid used finished
    private String order_type;//free deposit
    private String refund_status;
    private String product_id;
    private String store_id;
    /**
     * Serializing a non-null store works only because StoreInfoBean is Serializable.
     */
    private StoreInfoBean store;
    private CarCategoryBean category_info;
    private String updated_at;//租赁开始
    private String rent_at;//租赁结束
    /**
     * This is a primitive int, so an absent key leaves it at 0, not null.
     */
    private int give_day;//赠送天数
    /**
     * The amounts are text and must be parsed before any arithmetic. An empty string makes parsing
     * throw.
     */
    private String rent;
    private String deposit;
    private String total_amount;
    /**
     * The renewal fields are null on orders that are not renewals, so callers test them before
     * use.
     */
    private String renewal_amount;//续期金额
    private String renewal_at;//续期结束
    /**
     * The order is null unless this is a renewal. Its own rent_at and category_info come from the
     * extended order, not this one.
     */
    private OrderBean order;//续期的原订单

    public String getId() {
        return id;
    }

    public String getNo() {
        return no;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public StoreInfoBean getStore() {
        return store;
    }

    public CarCategoryBean getCategory_info() {
        return category_info;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getRent_at() {
        return rent_at;
    }

    public int getGive_day() {
        return give_day;
    }

    public String getRent() {
        return rent;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getRenewal_amount() {
        return renewal_amount;
    }

    public String getRenewal_at() {
        return renewal_at;
    }

    public OrderBean getOrder() {
        return order;
    }

    /**
     * The order a renewal extends.
     */
    public static class OrderBean implements Serializable {
        /**
         * OrderBean is static, so it holds no hidden reference to an outer OrderDetailBean.
         * Because it is Serializable, the outer order can be serialized when this field is set.
         */
        private String rent_at;
        private String overdue_price;//滞纳金
        /**
         * The category here can differ from the outer category_info and is null when the JSON
         * omits it.
         */
        private CarCategoryBean category_info;

        public String getRent_at() {
            return rent_at;
        }

        public String getOverdue_price() {
            return overdue_price;
        }

        public CarCategoryBean getCategory_info() {
            return category_info;
        }
    }
}
