/*
 * Binds each InfoKeyValue to one text row as key and value joined by a full-width colon, in the
 * order of the backing list.
 */
package com.app.snailrun.detail.car

import com.app.snailrun.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CarInfoAdapter(data: List<InfoKeyValue>) :
    BaseQuickAdapter<InfoKeyValue, BaseViewHolder>(R.layout.item_car_info, data) {
    override fun convert(helper: BaseViewHolder, item: InfoKeyValue) {
        helper.setText(R.id.tvCarItemInfo, "${item.infoKey}：${item.infoValue}")
    }
}
