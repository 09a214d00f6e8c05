/*
 * Fetches the city list from the rent API, adding a "search" key only for a non-empty query.
 * doFinally hides the loading dialog on both success and error. Results go to setCityData, and the
 * subscription is registered through addSubscription.
 */
package com.app.snailrun.home.change_city

import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.net.RentApiHelper

class ChangeCityPresenter : BasePresenter<IChangeCityView>() {
    fun requestCitiesList(search: String = "") {
        mView?.showLoadingDialog()
        val map = HashMap<String, String>()
        if (search.isNotEmpty()) map["search"] = search
        RentApiHelper.getRentApi()
            .cities(map)
            .compose(RxUtils.resultHandler())
            .doFinally {
                mView?.hideLoadingDialog()
            }
            .subscribe({
                mView?.setCityData(it)
            }, {
                errorHandler(it)
            })
            .apply { addSubscription(this) }
    }
}
