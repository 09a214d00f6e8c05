/*
 * Looks up a scanned code as a car number through the rent API and reports the outcome to the
 * attached view. A loading dialog is shown for the whole request.
 */
package com.app.snailrun.home.scan

import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.net.RentApiHelper

class ScanQrPresenter : BasePresenter<IScanQrView>() {

    /**
     * 请求扫码结果
     *
     * @param carNum String 请求参数(车牌号)
     */
    fun requestScanCarNum(carNum: String) {
        mView?.showLoadingDialog()
        val disposable = RentApiHelper.getRentApi()
            .scanCarNum(carNum)
            .compose(RxUtils.resultHandler())
            .doFinally {
                // doFinally hides the dialog after both success and error.
                mView?.hideLoadingDialog()
            }
            .subscribe({
                mView?.scanQrSuccess(it)
            }, {
                // The view is told about the failure first, and then the error goes to the shared
                // error handling.
                mView?.scanQrFail()
                errorHandler(it)
            })
        // Registered through addSubscription so the request is tracked by the base presenter.
        addSubscription(disposable)
    }

}
