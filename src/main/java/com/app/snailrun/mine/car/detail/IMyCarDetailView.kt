/*
 * Callbacks a car detail screen implements to receive category details, position data and a list
 * of track points for the map.
 */
package com.app.snailrun.mine.car.detail

import com.amap.api.maps.model.LatLng
import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.rent.CarCategoryBean
import com.app.snailrun.component.entity.user.MyCarDetailBean

interface IMyCarDetailView : IBaseView {

    fun setCarInfo(data: CarCategoryBean)

    fun setCarLocation(data: MyCarDetailBean)

    fun setTrajectoryData(points : List<LatLng>)

}
