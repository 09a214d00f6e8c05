/*
 * Binds each home drawer entry to a row, setting the label text and icon drawable straight from
 * its HomeItemBean.
 */
package com.app.snailrun.home

import com.app.snailrun.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HomeItemAdapter(data: List<HomeItemBean>)
    : BaseQuickAdapter<HomeItemBean, BaseViewHolder>(R.layout.item_home_left_selection,data) {

    override fun convert(helper: BaseViewHolder, item: HomeItemBean) {
        helper.setText(R.id.tvItemName,item.itemName)
            .setImageResource(R.id.ivIcon,item.iconRes)
    }
}
