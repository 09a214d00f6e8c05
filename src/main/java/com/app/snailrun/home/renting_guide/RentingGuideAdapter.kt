/*
 * Binds each GuideBean to a list row, showing its title as text and its content in a rich-text web
 * view; null fields are shown as empty.
 */
package com.app.snailrun.home.renting_guide

import com.app.lib_common.widget.RichTextWebView
import com.app.snailrun.R
import com.app.snailrun.component.entity.rent.GuideBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RentingGuideAdapter(data: List<GuideBean>) :
        BaseQuickAdapter<GuideBean, BaseViewHolder>(R.layout.item_home_guide, data) {

    override fun convert(helper: BaseViewHolder, item: GuideBean) {
        helper.setText(R.id.tvGuideTitle, item.title ?: "")
        helper.getView<RichTextWebView>(R.id.webGuide).setWebText(item.content ?: "")
    }


}
