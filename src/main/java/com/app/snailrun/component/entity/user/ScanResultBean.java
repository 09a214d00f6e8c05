package com.app.snailrun.component.entity.user;

import com.app.snailrun.component.entity.rent.CarCategoryBean;

import java.io.Serializable;

/**
 * The car found by its scanned number; id is the product id.
 */
public class ScanResultBean implements Serializable {
    /**
     * The product id, not the category id, which is in category_id.
     */
    private String id;
    private String store_id;
    private String category_id;
    /**
     * Null when the response omits the nested category.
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

    public CarCategoryBean getCategory() {
        return category;
    }
}
