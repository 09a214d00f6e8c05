/*
 * Binds each GuideBean to a question row. The title goes into a plain text view, and the content
 * is handed to the row's RichTextWebView through setWebText.
 */
package com.app.snailrun.home.customer_service

import com.app.lib_common.widget.RichTextWebView
import com.app.snailrun.R
import com.app.snailrun.component.entity.rent.GuideBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @Description 我的客服 列表适配器
 */
class QuestionAdapter(data: List<GuideBean>) :
  BaseQuickAdapter<GuideBean, BaseViewHolder>(R.layout.item_service_question, data) {

  override fun convert(helper: BaseViewHolder, item: GuideBean) {
    helper.setText(R.id.tvQuestion, item.title)
    helper.getView<RichTextWebView>(R.id.webAnswer).setWebText(item.content)
  }
}
