/*
 * Holds a single total amount, kept as a string, with plain getter and setter.
 */
package com.app.snailrun.component.entity.rent;

public class CarCalculateAmountBean {
    private String total_amount;

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
