/*
 * Fetches the stores for a product near a position and hands them to the view, switching it
 * between loading, content and error states. The request is registered through addSubscription.
 */
package com.app.snailrun.home.car_maintenance

import com.amap.api.maps.model.LatLng
import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.net.RentApiHelper
import com.app.snailrun.component.entity.rent.StoreInfoBean
import java.util.ArrayList
import java.util.HashMap

class CarMaintenancePresenter : BasePresenter<ICarMaintenanceView>() {
    fun requestCarmaintenanceList(productId : String, latlng: LatLng?) {
        mView?.showLoadingView()

        val params = HashMap<String, Any>()
        // A null location sends the string "0" for both coordinates instead of a Double.
        params["latitude"] = latlng?.latitude ?: "0"
        params["longitude"] = latlng?.longitude ?: "0"

        RentApiHelper
                .getRentApi()
                .carMaintenance(productId, params)
                .compose(RxUtils.resultHandler())
                .subscribe({
                    mView?.showContentView()

                    val data = ArrayList<StoreInfoBean>()
                    // The product's own store comes first, followed by the nearby list.
                    data.add(it.product.store)
                    data.addAll(it.store_list)
                    mView?.setNearStoreList(data)
                }, {
                    mView?.showErrorView()

                    errorHandler(it)
                })
                .run(::addSubscription)
    }
}
