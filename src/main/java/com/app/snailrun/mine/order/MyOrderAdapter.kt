/*
 * Binds OrderListBean rows for one order list, showing store and product info plus status text and
 * up to two action buttons. Which texts, colours and buttons a row gets depends on the
 * adapter-wide orderState, not on anything in the item. Inside the completed state, the item's
 * refund_status and order_type then pick the button. Views are recycled, so each branch resets the
 * visibility it relies on.
 */
package com.app.snailrun.mine.order

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.app.lib_common.utils.GlideUtils
import com.app.lib_common.utils.MyTimeUtils
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.OrderListBean
import com.app.snailrun.mine.order.state.has_completed
import com.app.snailrun.mine.order.state.in_use
import com.app.snailrun.mine.order.state.wait_pay
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyOrderAdapter(data: List<OrderListBean>) :
        BaseQuickAdapter<OrderListBean, BaseViewHolder>(R.layout.item_my_order, data) {

    val TAG = "MyOrderAdapter"


    /**
     * Set once per list; every row is drawn with the same branch. Rows already bound do not change
     * when it is reassigned.
     */
    var orderState = wait_pay

    override fun convert(helper: BaseViewHolder, item: OrderListBean) {

        // store and category_info are read without null checks. Their name and tags fall back to
        // an empty string.
        val store = item.store

        helper.setText(R.id.tvStoreName, store.name?: "")


        val category = item.category_info


        helper.setText(R.id.tvVRName, category.name?: "")

        helper.setText(R.id.tvDeviceLabel, category.tags?: "")

        //商品图片
        GlideUtils.loadImageCenterCrop(mContext, category.image, helper.getView(R.id.ivVRProduct))

        //店铺icon
        GlideUtils.loadCircleImage(mContext, store.image, helper.getView(R.id.ivStoreIcon))


        val tvOrderState = helper.getView<TextView>(R.id.tvOrderState)

        val tv1 = helper.getView<TextView>(R.id.tvBtn1)

        val tv2 = helper.getView<TextView>(R.id.tvBtn2)


        // For example, wait_pay shows two buttons: cancel in grey and pay in green. in_use shows
        // only a green renew button and hides tv2.
        when(orderState){

            wait_pay -> {
                tvOrderState.text = "等待买家付款"
                tv1.text = "取消订单"
                tv1.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                tv1.setBackgroundResource(R.drawable.bg_999999_stroke_corner_17_shape)

                // Made visible explicitly because the other branches set tv2 to GONE on shared
                // recycled views.
                tv2.visibility = View.VISIBLE
                tv2.text = "付款"
                tv2.setTextColor(ContextCompat.getColor(mContext, R.color.color_35B496))
                tv2.setBackgroundResource(R.drawable.bg_35b496_stroke_corner_17_shape)

            }

            in_use -> {
                // The expiry label is built from rent_at through
                // MyTimeUtils.convertSimpleTimeFormat.
                tvOrderState.text = "到期时间 ${MyTimeUtils.convertSimpleTimeFormat(item.rent_at)}"


                tv1.text = "续租"
                tv1.setTextColor(ContextCompat.getColor(mContext, R.color.color_35B496))
                tv1.setBackgroundResource(R.drawable.bg_35b496_stroke_corner_17_shape)

                tv2.visibility = View.GONE

            }

            has_completed -> {
                tvOrderState.text = ""
                // Shown again first, as a recycled row may have had tv1 hidden.
                tv1.visibility = View.VISIBLE
                //退款状态 success-退款成功；applied—已申请退款；pending-未申请退款
                when(item.refund_status){
                    "success" -> {
                        tv1.text = "订单结束"
                        tv1.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                        // A plain white background replaces any stroked drawable that a recycled
                        // row may still carry.
                        tv1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF))
                    }

                    "applied" -> {
                        tv1.text = "已申请退押金"
                        tv1.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                        tv1.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_FFFFFF))
                    }

                    "pending" -> {
                        // For example, refund_status "pending" with order_type "deposit" shows an
                        // orange refund-deposit button. With any other order_type, the row shows
                        // no buttons at all.
                        if (item.order_type == "deposit") {
                            tv1.visibility = View.VISIBLE
                            tv1.text = "退押金"
                            tv1.setTextColor(ContextCompat.getColor(mContext, R.color.color_F47640))
                            tv1.setBackgroundResource(R.drawable.bg_f47640_stroke_corner_17_shape)
                        } else {
                            tv1.visibility = View.GONE
                        }

                    }
                }

                //此时隐藏按钮2
                tv2.visibility = View.GONE

            }

        }



    }
}
