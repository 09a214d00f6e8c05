/*
 * Fetches rental map data and pushes each result to the attached view: city geofences, stores near
 * a given position, and one store's details behind a loading dialog. The Rx calls are passed
 * through RxUtils.resultHandler and registered with addSubscription, and their failures go to
 * errorHandler.
 */
package com.app.snailrun.home.renting_car

import com.amap.api.maps.model.LatLng
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.abs.AbsCommonPresenter
import com.app.snailrun.component.net.RentApiHelper
import io.reactivex.disposables.Disposable

/**
 *  业务实现
 */
class RentingCarHomePresenter : AbsCommonPresenter<IRentingCarHomeView>() {


    /**
     * Holds the latest store-list request, so that a request for a newer position can cancel it.
     */
    private var disposable: Disposable? = null

    /**
     * 获取城市电子围栏
     */
    fun requestMapGeofences() {
        val subscription = RentApiHelper.getRentApi().getMapGeofences()
            .compose(RxUtils.resultHandler())
            .subscribe({
                mView?.setMapGeofences(it)
            }, {
                errorHandler(it)
            })
        addSubscription(subscription)
    }

    /**
     * 获取租赁点
     */
    fun requestStores(latLng: LatLng) {
        // Cancels a store request that is still running, so markers for an older position cannot
        // arrive after the newer ones.
        disposable?.apply {
            if (!isDisposed) {
                dispose()
                disposable = null
            }
        }
        val subscription = RentApiHelper.getRentApi().getMapStore(
            latLng.latitude.toString(),
            latLng.longitude.toString()
        ).compose(RxUtils.resultHandler())
            .doOnSubscribe { disposable = it }
            .subscribe({
                mView?.setStoreMarkerInfo(it)
            }, {
                errorHandler(it)
            })
        addSubscription(subscription)
    }



    fun getStoreInfo(storeId: String){
        mView?.showLoadingDialog()
        requestStoreInfo(storeId,{
            mView?.setStoreInfo(it)
        },{}, {
            mView?.hideLoadingDialog()
        })
    }
}
