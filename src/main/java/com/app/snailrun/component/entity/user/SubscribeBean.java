/*
 * Holds one reservation as sent by the server, exposed only through getters and Serializable so it
 * can go into an Intent or Bundle extra. The store and category ids sit beside the full category
 * bean.
 */
package com.app.snailrun.component.entity.user;

import com.app.snailrun.component.entity.rent.CarCategoryBean;

import java.io.Serializable;

/**
 * A reservation; overdueMinutes is the remaining time as display text.
 */
public class SubscribeBean implements Serializable {
    private String id;
    private String store_id;
    private String category_id;
    /**
     * The remaining time is text, so it is shown as is and not counted down. A missing key leaves
     * it null.
     */
    private String overdueMinutes;//剩余预约有效期
    /**
     * The category is null when the JSON omits it.
     */
    private CarCategoryBean category;

    public String getId() {
        return id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getOverdueMinutes() {
        return overdueMinutes;
    }

    public CarCategoryBean getCategory() {
        return category;
    }
}
