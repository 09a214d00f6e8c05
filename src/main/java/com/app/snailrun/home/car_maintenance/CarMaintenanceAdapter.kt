/*
 * Binds each store to the store detail row: name, distance and address, description, hours and
 * image, with phone and address taps passed on to the activity's child click listener.
 */
package com.app.snailrun.home.car_maintenance

import android.widget.ImageView
import com.app.lib_common.utils.GlideUtils
import com.app.snailrun.R
import com.app.snailrun.component.entity.rent.StoreInfoBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CarMaintenanceAdapter(data: List<StoreInfoBean>, val rentStoreId : String) :
        BaseQuickAdapter<StoreInfoBean, BaseViewHolder>(R.layout.header_store_detail, data) {

    override fun convert(helper: BaseViewHolder, item: StoreInfoBean) {
        helper.setText(R.id.tvStoreName, item.name)
        // For distance 350 and address A this shows 距您 350m | A.
        helper.setText(R.id.tvAddressDetail, "距您 " + item.distance + "m | " + item.address)
        helper.setText(R.id.tvBusinessAddress, item.desc)
        helper.setText(R.id.tvBusinessTime, item.daily_at)
        helper.setGone(R.id.lineBold, false)


        // The rent-store tag is visible only on the row whose id equals rentStoreId.
        helper.setGone(R.id.tvIsRentStore, item.id == rentStoreId )

        helper.addOnClickListener(R.id.tvMobile)
                .addOnClickListener(R.id.tvAddress)

        // 图片
        val ivPic = helper.getView<ImageView>(R.id.ivPic)
        GlideUtils.loadImageCenterCrop(mContext, item.image, ivPic)
    }


}
