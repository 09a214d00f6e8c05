/*
 * Loads the user's invite data and hands it to the attached view.
 */
package com.app.snailrun.mine.invite

import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.net.UserApiHelper

class MyInvitePresenter: BasePresenter<IMyInviteView>() {


    /**
     * Shows the loading dialog and runs the request. doFinally hides the dialog after success or
     * error, and errors go to errorHandler. Every view call is skipped when mView is null.
     */
    fun requestMyInvite() {
        mView?.showLoadingDialog()
        val disposable = UserApiHelper.getUserApi()
                .myInvite()
                .compose(RxUtils.resultHandler())
                .doFinally {
                    mView?.hideLoadingDialog()
                }
                .subscribe({
                    mView?.setInviteData(it)
                },{
                    errorHandler(it)
                })
        addSubscription(disposable)
    }

}
