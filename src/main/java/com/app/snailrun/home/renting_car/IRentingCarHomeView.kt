/*
 * Declares the callbacks through which the rental home presenter hands geofences, store markers
 * and one store's details to its screen.
 */
package com.app.snailrun.home.renting_car

import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.rent.MapCityGeofencesListBean
import com.app.snailrun.component.entity.rent.MapStoreInfoBean
import com.app.snailrun.component.entity.rent.StoreInfoBean

/**
 *  接口
 */
interface IRentingCarHomeView : IBaseView {

    fun setMapGeofences(data: List<MapCityGeofencesListBean>)

    fun setStoreMarkerInfo(data: List<MapStoreInfoBean>)

    fun setStoreInfo(info: StoreInfoBean)
}
