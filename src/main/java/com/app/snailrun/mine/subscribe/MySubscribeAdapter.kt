/*
 * Binds each reservation row from its bean: the car name, the tags and the remaining validity
 * text, plus the cover image, loaded center-cropped with Glide.
 */
package com.app.snailrun.mine.subscribe

import android.widget.ImageView
import com.app.lib_common.utils.GlideUtils
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.SubscribeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MySubscribeAdapter(data:List<SubscribeBean>):BaseQuickAdapter<SubscribeBean,BaseViewHolder>(R.layout.item_my_subscribe,data) {
    override fun convert(helper: BaseViewHolder, item: SubscribeBean) {
        helper.setText(R.id.tvCarName,item.category.name?:"")
            .setText(R.id.tvCarDesc,item.category.tags?:"")
            .setText(R.id.tvRemainTime,"剩余预约有效期"+(item.overdueMinutes?:""))

        GlideUtils.loadImageCenterCrop(mContext,item.category.image,helper.getView<ImageView>(R.id.ivCarCover))
    }
}
