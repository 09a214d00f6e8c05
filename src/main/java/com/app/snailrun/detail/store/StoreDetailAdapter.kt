/*
 * Binds each store category entry to one car row: its name, its tags, a stock count read from the
 * item's pivot and shown as an available-to-rent label, and a center-cropped image loaded through
 * GlideUtils.
 */
package com.app.snailrun.detail.store

import com.app.lib_common.utils.GlideUtils
import com.app.snailrun.R
import com.app.snailrun.component.entity.rent.StoreCategoryBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StoreDetailAdapter(data: List<StoreCategoryBean>)
    : BaseQuickAdapter<StoreCategoryBean, BaseViewHolder>(R.layout.item_store_belong_car,data) {

    override fun convert(helper: BaseViewHolder, item: StoreCategoryBean) {
        helper.setText(R.id.tvCarName,item.name)
            .setText(R.id.tvRemark,item.tags)
            .setText(R.id.tvStock,"可租${item.pivot.stock}辆")
        GlideUtils.loadImageCenterCrop(mContext,item.image,helper.getView(R.id.ivStore))
    }
}
