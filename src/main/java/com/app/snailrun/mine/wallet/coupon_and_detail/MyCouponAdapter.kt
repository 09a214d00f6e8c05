/*
 * Binds each coupon to an item_my_coupon row. The day, name and description go straight into text
 * views, and the validity line joins the not_before and not_after times with a hyphen, each
 * formatted by the one-argument MyTimeUtils.convertSimpleTimeFormat. The state label on every row
 * gets the same fixed text, the color_35B496 color and a transparent background, whatever the
 * coupon holds.
 */
package com.app.snailrun.mine.wallet.coupon_and_detail

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.app.lib_common.utils.MyTimeUtils
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.CouponDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyCouponAdapter(data: List<CouponDetailBean>) :
    BaseQuickAdapter<CouponDetailBean, BaseViewHolder>(R.layout.item_my_coupon, data) {

    override fun convert(
        helper: BaseViewHolder,
        item: CouponDetailBean
    ) {

        helper.setText(R.id.tvCouponDay, item.day)
            .setText(R.id.tvCouponType, item.name)
            .setText(R.id.tvCouponFull, item.desc)
            .setText(
                R.id.tvCouponValidity,
                "使用期限 ${MyTimeUtils.convertSimpleTimeFormat(item.not_before)}-${
                    MyTimeUtils.convertSimpleTimeFormat(
                        item.not_after
                    )
                }"
            )
        helper.getView<TextView>(R.id.tvGetState).run {
            setBackgroundResource(R.color.transparent)
            text = "已领取"
            setTextColor(ContextCompat.getColor(mContext, R.color.color_35B496))
        }
    }
}
