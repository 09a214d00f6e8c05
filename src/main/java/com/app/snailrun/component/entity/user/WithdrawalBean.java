package com.app.snailrun.component.entity.user;

/**
 * Balance that can be withdrawn and the payee used last time (null if none).
 */
public class WithdrawalBean {
    private String total_amount;
    /**
     * Both payee fields are null when there was no earlier withdrawal. Check them before filling a
     * form.
     */
    private String payee_real_name;
    private String payee_account;

    public String getTotal_amount() {
        return total_amount;
    }

    public String getPayee_real_name() {
        return payee_real_name;
    }

    public String getPayee_account() {
        return payee_account;
    }
}
