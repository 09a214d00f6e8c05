package com.app.snailrun.component.entity.user;

import com.app.snailrun.component.entity.PageResult;

/**
 * Balance and the deposits of the user's orders.
 */
public class UserWalletBean {
    /**
     * The amount is kept as the text the server sends. Parse it before doing any arithmetic with
     * it.
     */
    private String total_amount;//余额
    private PageResult<DepositBean> deposit_list;

    public String getTotal_amount() {
        return total_amount;
    }

    public PageResult<DepositBean> getDeposit_list() {
        return deposit_list;
    }
}
