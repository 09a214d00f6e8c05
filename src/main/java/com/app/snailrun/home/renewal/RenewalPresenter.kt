/*
 * Requests renewal quotes and creates renewal orders through the rent API, sending the month count
 * as a string. Results and errors go back to IRenewalView, and each subscription is registered
 * with addSubscription.
 */
package com.app.snailrun.home.renewal

import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.net.RentApiHelper

class RenewalPresenter : BasePresenter<IRenewalView>() {

    /**
     * isFirst chooses between full-page states and a dialog. Retry passes true, while plus and
     * minus taps use the default false.
     */
    fun requestRenewalData(orderId: String, month: Int, isFirst: Boolean = false) {
        if (isFirst) {
            mView?.showLoadingView()
        } else {
            mView?.showLoadingDialog()
        }

        RentApiHelper.getRentApi().renewal(orderId, month.toString())
            .compose(RxUtils.resultHandler())
            .doFinally {
                // This runs after success or failure, even on a first load where no dialog was
                // shown.
                mView?.hideLoadingDialog()
            }.subscribe({
                if (isFirst) {
                    mView?.showContentView()
                }
                mView?.setRenewalData(it)
            }, {
                if (isFirst) {
                    mView?.showErrorView()
                }
                // Errors go to errorHandler on both paths, but only a first load also switches to
                // the error view.
                errorHandler(it)
            }).run { addSubscription(this) }
    }

    fun requestRenewalOrder(orderId: String, month: Int) {
        mView?.showLoadingDialog()
        RentApiHelper.getRentApi().renewalOrder(orderId, month.toString())
            .compose(RxUtils.resultHandler())
            .doFinally {
                mView?.hideLoadingDialog()
            }.subscribe({
                mView?.setRenewalSuccess(it)
            }, {
                errorHandler(it)
            }).run { addSubscription(this) }
    }
}
