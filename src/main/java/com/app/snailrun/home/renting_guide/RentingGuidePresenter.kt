/*
 * Loads guide entries for one type code and moves the view to loading, then to content on success
 * or to error on failure, handing the single returned GuideBean to setGuideData.
 */
package com.app.snailrun.home.renting_guide

import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.net.RentApiHelper

class RentingGuidePresenter : BasePresenter<IRentingGuideView>() {

    private var page = 1
    fun requestRentGuide(type: String) {
        mView?.showLoadingView()
        val subscription = RentApiHelper.getRentApi().getRentGuide(type)
                .compose(RxUtils.resultHandler())
                .subscribe({
                    mView?.showContentView()
                    mView?.setGuideData(it)
                }, {
                    errorHandler(it)
                    mView?.showErrorView()

                })
        addSubscription(subscription)

    }

}
