/*
 * Shows the amounts for a new rental order or a renewal, and lets the user pay with WeChat Pay or
 * Alipay. start packs the order and a renewal flag into the Intent. initView reads them back,
 * builds the agreement text, wires the listeners and fills the price fields. Paying needs the
 * agreement box checked and a non-null order, and then hands the order id and renewal flag to the
 * presenter. Success arrives either through the IOrderPayView callback or through a
 * WxPayResultEvent, and both paths post refresh events and close the screen.
 */
package com.app.snailrun.order.order_pay

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.utils.GlideUtils
import com.app.lib_common.utils.MyTimeUtils
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.OrderDetailBean
import com.app.snailrun.component.event.PayFinishAndRefreshEvent
import com.app.snailrun.component.event.RefreshOrderListEvent
import com.app.snailrun.component.event.WxPayResultEvent
import com.app.snailrun.mine.instructions.InstructionsActivity

import java.math.BigDecimal
import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_order_pay.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderPayActivity : BaseMvpActivity<OrderPayPresenter>(), IOrderPayView {
    companion object {
        const val ORDER_DATA = "ORDER_DATA"
        const val IS_RENEWAL = "IS_RENEWAL"

        /**
         * payType only ever holds one of these two values, and the pay button's when branches on
         * them.
         */
        const val wxpay = 1 //微信支付
        const val alipay = 2 //支付宝

        /**
         * isRenewal defaults to false, so callers paying a new order can leave it out. initView
         * reads the bean with getSerializableExtra, so it is expected to travel as a Serializable.
         */
        fun start(context: Context, orderDetailBean: OrderDetailBean, isRenewal: Boolean = false) {
            val intent = Intent(context, OrderPayActivity::class.java)
            intent.putExtra(ORDER_DATA, orderDetailBean)
            intent.putExtra(IS_RENEWAL, isRenewal)
            context.startActivity(intent)
        }
    }

    /**
     * It is created lazily and returned from createPresenter, so the base class and the click
     * handlers share one instance.
     */
    private val mPresenter by lazy { OrderPayPresenter(this) }
    /**
     * It starts as wxpay, so tapping pay without choosing a method uses WeChat Pay.
     */
    private var payType = wxpay //默认微信支付

    private var orderDetailBean: OrderDetailBean? = null
    private var isRenewal = false //是否续期付款

    override fun createPresenter(): OrderPayPresenter {
        return mPresenter
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_order_pay
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The safe cast leaves orderDetailBean null if the extra is missing or of another type.
        // Every later use goes through ?.let, so in that case no prices are filled in and the pay
        // button does nothing.
        orderDetailBean = intent.getSerializableExtra(ORDER_DATA) as? OrderDetailBean
        isRenewal = intent.getBooleanExtra(IS_RENEWAL, false)
        setTitleBarAttr("订单支付")

        setTextViewSpan()
        initListener()
        setOrderPayInfo()
    }

    private fun initListener() {
        //微信支付
        llWxPay.setOnClickListener {
            ivWxpayState.setImageResource(R.drawable.icon_single_selected)
            ivAlipayState.setImageResource(R.drawable.icon_single_normal)
            payType = wxpay
        }
        //支付宝支付
        llAliPay.setOnClickListener {
            ivWxpayState.setImageResource(R.drawable.icon_single_normal)
            ivAlipayState.setImageResource(R.drawable.icon_single_selected)
            payType = alipay
        }

        //立即支付
        btnPay.setOnClickListener {
            // The box is tested again here, so a click that still reaches the button cannot start
            // a payment without agreement.
            if (cbAgreement.isChecked) {
                orderDetailBean?.let { bean ->
                    when (payType) {
                        wxpay -> {
                            mPresenter.requestWechatPay(bean.id, isRenewal)
                        }
                        alipay -> {
                            mPresenter.requestAlipay(bean.id, isRenewal)
                        }

                    }
                }
            } else {
                showToast("请先同意《支付协议》")
            }
        }

        //是否同意支付协议
        cbAgreement.setOnClickListener {
            checkAgreement()
        }

        // This runs once after the listeners are set, so the button starts dimmed when the box
        // starts unchecked. It must come after btnPay.setOnClickListener, because setting a click
        // listener makes a view clickable again.
        checkAgreement()
    }

    private fun checkAgreement() {
        val isChecked = cbAgreement.isChecked
        btnPay.isClickable = isChecked
        btnPay.alpha = if (isChecked) 1f else 0.5f
    }


    private fun setTextViewSpan() {
        val bluetextcolor = ContextCompat.getColor(this, R.color.color_35B496)
        val bluetextColorSpan = ForegroundColorSpan(bluetextcolor)
        val builder = SpannableStringBuilder()
        builder.append("我已阅读并同意蜗牛快跑《支付协议》")

        val clickLicence = object : ClickableSpan() {
            override fun onClick(widget: View) {
                InstructionsActivity.start(this@OrderPayActivity, InstructionsActivity.pay_agreement)
            }
        }

        // Offsets 12 to 16 (end exclusive) cover the four characters inside the book-title
        // brackets. Editing the sentence means moving both spans.
        builder.setSpan(clickLicence, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(bluetextColorSpan, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the ClickableSpan would not receive taps, so the agreement
        // page could not be opened from the text.
        cbAgreement.movementMethod = LinkMovementMethod.getInstance()
        cbAgreement.text = builder
    }

    private fun setOrderPayInfo() {
        orderDetailBean?.let {
            if (isRenewal) {
                //租赁续期
                tvDepositTitle.text = "滞纳金"
                tvRentMoney.text = "￥${it.renewal_amount}" //续期金额
                // The renewal total is the renewal amount plus the late fee, added as BigDecimal.
                // For example, amounts 30 and 5.5 give ￥35.5. If the nested order is null, the
                // late fee counts as "0".
                tvTotal.text = "￥${BigDecimal(it.renewal_amount) + BigDecimal(it.order?.overdue_price ?: "0")}"
                // Image, name, tags, dates and late fee come from the nested original order, and
                // they stay unset if it is null. The period runs from the order's rent_at to
                // renewal_at, and renewal_at is formatted with an explicit yyyy-MM-dd pattern.
                it.order?.let { order ->
                    //续期使用原订单的日期展示
                    tvRentTime.text =
                        "${MyTimeUtils.convertSimpleTimeFormat(order.rent_at)}-${
                            MyTimeUtils.convertSimpleTimeFormat(it.renewal_at,
                            SimpleDateFormat("yyyy-MM-dd"))
                        }"
                    // The deposit row is reused for the late fee, which is why its title was
                    // changed to 滞纳金 above.
                    tvDepositMoney.text = "￥${order.overdue_price}" // 滞纳金
                    GlideUtils.loadImageCenterCrop(this, order.category_info.image, ivCar) //类别图片
                    tvCarName.text = order.category_info.name
                    tvCarType.text = order.category_info.tags
                }
            } else {
                GlideUtils.loadImageCenterCrop(this, it.category_info.image, ivCar) //类别图片
                tvCarName.text = it.category_info.name
                tvCarType.text = it.category_info.tags
                // This resets the row title to deposit, since a renewal relabels it.
                tvDepositTitle.text = "押金"
                // The period runs from updated_at to rent_at, and both use
                // convertSimpleTimeFormat's default pattern.
                tvRentTime.text =
                    "${MyTimeUtils.convertSimpleTimeFormat(it.updated_at)}-${
                        MyTimeUtils.convertSimpleTimeFormat(it.rent_at)
                    }" //租赁日期
                //赠送天数
                tvGiveTime.text = "${it.give_day}天"
                tvRentMoney.text = "￥${it.rent}" //租赁费用

                //租赁押金
                tvDepositMoney.text = "￥${it.deposit}"

                // total_amount is shown as received, not summed here from rent and deposit.
                tvTotal.text = "￥${it.total_amount}" // 总计
            }

        }

    }


    /**
     * payResult also calls this for WeChat results, so both payment paths share the same toast,
     * refresh events and finish.
     */
    override fun setPaySuccess() {
        showToast("支付成功")
        EventBus.getDefault().post(PayFinishAndRefreshEvent())
        EventBus.getDefault().post(RefreshOrderListEvent(""))
        finish()
    }

    /**
     * Only a toast is shown, and the screen stays open so the user can try again.
     */
    override fun setPayFail() {
        showToast("支付失败")
    }

    /**
     * The result is delivered on the main thread because setPaySuccess shows a toast and finishes
     * the activity. A failed WeChat result is ignored here and shows no failure toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun payResult(event: WxPayResultEvent) {
        if (event.isPaySuccess) {
            setPaySuccess()
        }
    }

}
