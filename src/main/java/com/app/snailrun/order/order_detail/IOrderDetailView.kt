/*
 * Callbacks for an order detail screen: showing the order, and reporting a cancel and a deposit
 * refund's success or failure.
 */
package com.app.snailrun.order.order_detail

import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.user.OrderDetailBean

interface IOrderDetailView : IBaseView {
    fun setOrderDetailInfo(data: OrderDetailBean)
    fun cancelOrderSuccess()
    fun refundDepositSuccess()
    fun refundDepositFail()
}
