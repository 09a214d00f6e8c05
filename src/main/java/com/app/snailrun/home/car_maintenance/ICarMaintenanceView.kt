/*
 * Lets the presenter hand the activity the stores to display.
 */
package com.app.snailrun.home.car_maintenance

import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.rent.StoreInfoBean

interface ICarMaintenanceView : IBaseView {
    fun setNearStoreList(data: List<StoreInfoBean>)
}
