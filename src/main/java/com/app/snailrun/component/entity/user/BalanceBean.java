package com.app.snailrun.component.entity.user;

/**
 * One balance record: "yq" is an invite reward, "tx" a withdrawal.
 */
public class BalanceBean {
    private String created_at;
    /**
     * Compare with equals against "yq" and "tx"; other values match neither.
     */
    private String type;
    private String amount;

    public String getCreated_at() {
        return created_at;
    }

    public String getType() {
        return type;
    }

    public String getAmount() {
        return amount;
    }
}
