package com.app.snailrun.component.entity.user;

/**
 * The deposit of one order; id is the order id.
 */
public class DepositBean {
    private String id;
    private String deposit;
    /**
     * Compare as strings against the listed values; a missing key leaves null.
     */
    private String refund_status;//pending applied processing success failed

    public String getId() {
        return id;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getRefund_status() {
        return refund_status;
    }
}
