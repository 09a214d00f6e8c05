/*
 * Lets the order payment screen be told whether a payment succeeded or failed.
 */
package com.app.snailrun.order.order_pay

import com.app.lib_common.base.IBaseView

interface IOrderPayView : IBaseView {
    /**
     * 支付成功
     */
    fun setPaySuccess()

    /**
     * 支付失败
     */
    fun setPayFail()
}
