/*
 * Loads an order's details and cancels orders through the user API, and starts a deposit refund
 * through the inherited requestRefundDeposit, reporting each outcome to the view. The view may be
 * absent, so every call on it is null-safe, and each API subscription is handed to
 * addSubscription.
 */
package com.app.snailrun.order.order_detail

import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.abs.AbsCommonPresenter
import com.app.snailrun.component.net.UserApiHelper

class OrderDetailPresenter : AbsCommonPresenter<IOrderDetailView>() {
    fun requestOrderDetail(orderId: String) {
        // The detail load switches the whole page between loading, content and error states, while
        // cancellation only shows a dialog over the page.
        mView?.showLoadingView()
        val disposable = UserApiHelper.getUserApi()
            .orderDetail(orderId)
            .compose(RxUtils.resultHandler())
            .subscribe({ orderDetailBean ->
                mView?.showContentView()
                mView?.setOrderDetailInfo(orderDetailBean)
            }, {
                mView?.showErrorView()
                errorHandler(it)
            })
        addSubscription(disposable)
    }

    /**
     * 请求取消订单
     * orderId：订单id
     */
    fun requestCancelOrder(orderId: String) {
        mView?.showLoadingDialog()
        val disposable = UserApiHelper.getUserApi()
            .cancelOrder(orderId)
            .compose(RxUtils.resultHandler())
            .doFinally {
                // doFinally runs after both success and error, so the dialog closes whichever way
                // the request ends.
                mView?.hideLoadingDialog()
            }
            .subscribe({
                mView?.cancelOrderSuccess()
            }, {
                errorHandler(it)
            })
        addSubscription(disposable)
    }

    /**
     * 异步退还租赁押金
     */
    fun asyncRefundDeposit(orderId: String) {
        // The first callback runs refundDepositSuccess and the second runs refundDepositFail on
        // the view.
        requestRefundDeposit(orderId, {
            mView?.refundDepositSuccess()
        }, {
            mView?.refundDepositFail()
        })
    }
}
