/*
 * Lets the presenter hand the fetched city groups back to the screen.
 */
package com.app.snailrun.home.change_city

import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.rent.LocationBean

interface IChangeCityView: IBaseView {
    fun setCityData(data: List<LocationBean>)
}
