/*
 * Is filled from the server by field name and read only through getters. It is Serializable, and
 * so is PivotBean, so a non-null pivot does not break serialization.
 */
package com.app.snailrun.component.entity.rent;

import java.io.Serializable;

/**
 * A car category offered by a store, with its stock there.
 */
public class StoreCategoryBean implements Serializable {
    private String category_id;
    private String name;
    private String tags;
    private String image;
    /**
     * Holds the stock at this one store only, not across stores.
     */
    private PivotBean pivot;

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public String getImage() {
        return image;
    }

    public PivotBean getPivot() {
        return pivot;
    }
}
