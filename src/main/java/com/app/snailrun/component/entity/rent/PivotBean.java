package com.app.snailrun.component.entity.rent;

import java.io.Serializable;

/**
 * Stock of one car category in one store.
 */
public class PivotBean implements Serializable {
    /**
     * A missing key leaves 0.
     */
    private int stock;//可租数量

    public int getStock() {
        return stock;
    }
}
