/*
 * Shows each CityBean's city name in an item_city row; CityOuterAdapter sets the click listener on
 * each instance.
 */
package com.app.snailrun.home.change_city

import com.app.snailrun.R
import com.app.snailrun.component.entity.rent.CityBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CityInnerAdapter(data: List<CityBean>) :
    BaseQuickAdapter<CityBean, BaseViewHolder>(R.layout.item_city, data) {
    override fun convert(helper: BaseViewHolder, item: CityBean) {
        helper.setText(R.id.tvCityName, item.city)
    }
}
