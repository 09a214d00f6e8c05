/*
 * Binds each deposit record to a wallet list row, showing the amount and a refund label whose text
 * and style follow the record's refund status. Clicks on the label go to the adapter's child-click
 * listener, which the wallet screen uses to start a refund.
 */
package com.app.snailrun.mine.wallet

import android.graphics.Color
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.app.snailrun.R
import com.app.snailrun.component.entity.user.DepositBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DepositAdapter(data: List<DepositBean>) : BaseQuickAdapter<DepositBean, BaseViewHolder>(
    R.layout.item_my_wallet,
    data
) {
    override fun convert(helper: BaseViewHolder, item: DepositBean) {
        helper.setText(R.id.tvDeposit, item.deposit)
            .addOnClickListener(R.id.tvRefundDeposit)
        val view = helper.getView<TextView>(R.id.tvRefundDeposit)
        // Rows are recycled, so the plain style is restored first, and only the pending branch
        // then switches to the filled button with white text.
        view.setBackgroundColor(Color.TRANSPARENT)
        view.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
        when (item.refund_status) {
            "pending" -> {
                view.text = "退押金"
                view.setBackgroundResource(R.drawable.bg_f47640_corner_22_shape)
                view.setTextColor(ContextCompat.getColor(mContext,R.color.color_FFFFFF))
            }
            "processing" -> {
                view.text = "退款中"
            }
            "success" -> {
                view.text = "退款成功"
            }
            "failed" -> {
                view.text = "退款失败"
            }
            "applied" -> {
                view.text = "已申请退押金"
            }
        }
    }
}
