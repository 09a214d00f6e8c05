/*
 * Renders each coupon row from a CouponDetailBean: the day, name and description go straight into
 * text views, and the validity line joins the two formatted timestamps. The receive flag alone
 * decides the row's background, the state label's background, its text and its color.
 */
package com.app.snailrun.detail.car

import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.app.lib_common.utils.MyTimeUtils
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.CouponDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CouponAdapter(data:List<CouponDetailBean>):BaseQuickAdapter<CouponDetailBean,BaseViewHolder>(R.layout.item_my_coupon,data) {
    override fun convert(helper: BaseViewHolder, item: CouponDetailBean) {
        // The validity text is a fixed prefix, then the formatted not_before, a hyphen, then the
        // formatted not_after, so both timestamps must be in the form
        // MyTimeUtils.convertSimpleTimeFormat accepts.
        helper.setText(R.id.tvCouponDay,item.day)
            .setText(R.id.tvCouponType,item.name)
            .setText(R.id.tvCouponFull,item.desc)
            .setText(R.id.tvCouponValidity,"使用期限 "+ MyTimeUtils.convertSimpleTimeFormat(item.not_before).plus("-").plus(MyTimeUtils.convertSimpleTimeFormat(item.not_after)))
        val llCoupon = helper.getView<LinearLayout>(R.id.llCoupon)
        val tvGetState = helper.getView<TextView>(R.id.tvGetState)
        // Both branches set the same four properties, so a recycled row never keeps the look of
        // the coupon it showed before.
        if(item.is_receive){
            llCoupon.setBackgroundResource(R.drawable.img_coupon_get)
            tvGetState.setBackgroundResource(R.color.transparent)
            tvGetState.text = "已领取"
            tvGetState.setTextColor(ContextCompat.getColor(mContext,R.color.color_35B496))
        }else{
            llCoupon.setBackgroundResource(R.drawable.img_coupon)
            tvGetState.setBackgroundResource(R.drawable.bg_35b496_corner_15_shape)
            tvGetState.text = "立即领取"
            tvGetState.setTextColor(ContextCompat.getColor(mContext,R.color.color_FFFFFF))
        }
    }
}
