/*
 * Sends the withdrawal screen's two requests through the user API and reports each result to the
 * attached view, which may be null. The page query switches the whole view between loading,
 * content and error states. The submit only shows a dialog, which doFinally hides on both success
 * and failure.
 */
package com.app.snailrun.mine.wallet.withdrawal

import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.entity.user.WithdrawalBean
import com.app.snailrun.component.net.UserApiHelper

class WithdrawalPresenter : BasePresenter<IWithdrawalView>() {

    /**
     * 提现页信息查询
     */
    fun requestWithdrawalPageInfo() {
        mView?.showLoadingView()
        addSubscription(
            UserApiHelper.getUserApi()
                .withdrawalPageInfo()
                .compose(RxUtils.resultHandler<WithdrawalBean>())
                .subscribe({
                    mView?.showContentView()
                    mView?.setWithdrawalInfo(it)
                }, {
                    mView?.showErrorView()
                    errorHandler(it)
                })
        )
    }

    /**
     * 发起提现
     */
    fun requestStartWithdrawal(amount: String, alipayName: String, alipayAccount: String) {
        // A dialog rather than the loading view, so the filled-in form stays visible during the
        // submit.
        mView?.showLoadingDialog()
        val map = hashMapOf<String, Any>()
        // The raw form strings go under the field names of the request map.
        map["amount"] = amount
        map["payee_real_name"] = alipayName
        map["payee_account"] = alipayAccount
        addSubscription(
            UserApiHelper.getUserApi()
                .startWithdrawal(map)
                .compose(RxUtils.resultHandler())
                .doFinally { mView?.hideLoadingDialog() }
                .subscribe({
                    mView?.withdrawalSuccess()
                }, {
                    // On failure the screen stays open with its input intact.
                    errorHandler(it)
                })
        )
    }
}
