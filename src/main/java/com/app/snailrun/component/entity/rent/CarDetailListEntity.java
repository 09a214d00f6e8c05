package com.app.snailrun.component.entity.rent;

/**
 * One of the user's cars, with the store it belongs to and its category.
 */
public class CarDetailListEntity {
    /**
     * Ids are strings as received; compare them with equals.
     */
    private String id;
    private String store_id;
    /**
     * Null when the response omits the nested store.
     */
    private StoreInfoBean store;
    private CarCategoryBean category_info;

    public String getId() {
        return id;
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
}
