/*
 * Loads wallet data and submits deposit refunds, and reports the results to the attached view.
 * Every view call is skipped while mView is null.
 */
package com.app.snailrun.mine.wallet

import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.abs.AbsCommonPresenter
import com.app.snailrun.component.net.UserApiHelper

class MyWalletPresenter : AbsCommonPresenter<IMyWalletView>() {

    fun requestMyWallet() {
        mView?.showLoadingView()
        addSubscription(UserApiHelper.getUserApi().myWallet()
            .compose(RxUtils.resultHandler())
            .subscribe({
                mView?.showContentView()
                // A missing total is shown as "0".
                mView?.setTotalBalance(it.total_amount ?: "0")
                mView?.setDepositList(it.deposit_list.data)
            }, {
                mView?.showErrorView()
                errorHandler(it)
            })
        )
    }

    fun asyncRefundDeposit(orderId: String) {
        // The deposit id is sent as the order id, and the two callbacks become the view's success
        // and failure calls.
        requestRefundDeposit(orderId, {
            mView?.refundDepositSuccess()
        }, {
            mView?.refundDepositFail()
        })
    }
}
