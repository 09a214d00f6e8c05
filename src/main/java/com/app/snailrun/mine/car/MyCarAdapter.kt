/*
 * Binds each car into an item_my_order row, filling in the store and model texts and images and
 * hiding the state block. Taps on the store area and the detail button go as child clicks to the
 * activity's listener.
 */
package com.app.snailrun.mine.car

import android.annotation.SuppressLint
import com.app.lib_common.utils.GlideUtils
import com.app.snailrun.R
import com.app.snailrun.component.entity.rent.CarDetailListEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * description: 我的车辆Adapter
 */
class MyCarAdapter(data: List<CarDetailListEntity>) : BaseQuickAdapter<CarDetailListEntity, BaseViewHolder>(R.layout.item_my_order, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: CarDetailListEntity) {
        // The safe calls let a missing store or category show as blank text.
        helper.setText(R.id.tvStoreName, item.store?.name)
                .setText(R.id.tvCarName, item.category_info?.name)
                .setText(R.id.tvCarDescription, item.category_info?.tags)

                .setGone(R.id.llState, false)
                .addOnClickListener(R.id.llStore, R.id.btnDetail)

        GlideUtils.loadImageCenterCrop(mContext, item.category_info?.image, helper.getView(R.id.ivCarImg))
        GlideUtils.loadCircleImage(mContext, item.store.image, helper.getView(R.id.ivStoreIcon))
    }

}
