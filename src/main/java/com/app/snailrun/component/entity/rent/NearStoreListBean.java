/*
 * Pairs one product's details with the list of stores linked to it. Both are set and read through
 * plain accessors, and either stays null if never set.
 */
package com.app.snailrun.component.entity.rent;

import java.util.List;

public class NearStoreListBean {
    private CarDetailListEntity product;
    private List<StoreInfoBean> store_list;

    public CarDetailListEntity getProduct() {
        return product;
    }

    public void setProduct(CarDetailListEntity product) {
        this.product = product;
    }

    public List<StoreInfoBean> getStore_list() {
        return store_list;
    }

    public void setStore_list(List<StoreInfoBean> store_list) {
        this.store_list = store_list;
    }
}
