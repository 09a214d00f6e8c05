/*
 * Screen for extending an existing rental order by a whole number of months, kept between 1 and
 * 99. It reads the order id from the launching intent and asks RenewalPresenter for a price quote
 * on start and after each plus or minus tap. The presenter answers through setRenewalData, which
 * fills in the category fields. Tapping renew asks the presenter to create a renewal order. On
 * success the screen opens the payment screen, and it closes itself once a payment-finished event
 * arrives.
 */
package com.app.snailrun.home.renewal

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.utils.GlideUtils
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.OrderDetailBean
import com.app.snailrun.component.entity.user.RenewalBean
import com.app.snailrun.component.event.PayFinishAndRefreshEvent
import com.app.snailrun.order.order_pay.OrderPayActivity

import kotlinx.android.synthetic.main.activity_renewal.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RenewalActivity : BaseMvpActivity<RenewalPresenter>(), IRenewalView {

    companion object {
        const val ORDER_ID = "ORDER_ID"

        /**
         * The order id travels under ORDER_ID and is read back in initView, so callers must use
         * this method or the same key.
         */
        fun start(context: Context, orderId: String) {
            val intent = Intent(context, RenewalActivity::class.java)
            intent.putExtra(ORDER_ID, orderId)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy creation gives createPresenter and the click listeners the same presenter instance.
     */
    private val mPresenter by lazy { RenewalPresenter() }
    private var minTimeLength = 1
    private var maxTimeLength = 99
    /**
     * Holds the currently selected length and changes with every tap.
     */
    private var currentTimeLength = 1
    private var currentOrderId = ""

    override fun createPresenter(): RenewalPresenter = mPresenter

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty id, which is still passed on to every request.
        currentOrderId = intent.getStringExtra(ORDER_ID) ?: ""
        setTitleBarAttr("续租")

        tvRentTitle.text = "续租时长"
        tvTimeLength.text = currentTimeLength.toString()

        initListener()

        // Passing true makes the first load use the full-page loading, content and error states
        // instead of a dialog.
        mPresenter.requestRenewalData(currentOrderId, currentTimeLength, true)
    }

    private fun initListener() {
        ivTimeReduce.setOnClickListener {
            // The bounds keep the length within 1 to 99. For example, at 1 a reduce tap only shows
            // a toast and sends no request.
            if (currentTimeLength > minTimeLength) {
                currentTimeLength -= 1
                tvTimeLength.text = currentTimeLength.toString()
                // The number on screen changes before the quote returns, so the prices can briefly
                // lag behind the chosen length.
                mPresenter.requestRenewalData(currentOrderId, currentTimeLength)
            } else {
                showToast("已最小")
            }
        }

        ivTimeAdd.setOnClickListener {
            if (currentTimeLength < maxTimeLength) {
                currentTimeLength += 1
                tvTimeLength.text = currentTimeLength.toString()
                mPresenter.requestRenewalData(currentOrderId, currentTimeLength)
            } else {
                showToast("已最大")
            }
        }

        // Retry repeats the first-load request with the current length, so the full-page error
        // view can be replaced again.
        statusView?.setOnRetryClickListener {
            mPresenter.requestRenewalData(currentOrderId, currentTimeLength, true)
        }

        tvRenewal.setOnClickListener {
            mPresenter.requestRenewalOrder(currentOrderId, currentTimeLength)
        }
    }

    override fun setRenewalData(data: RenewalBean) {
        // A quote without a category skips the whole update and leaves the previous values on
        // screen.
        val item = data.category ?: return
        GlideUtils.loadImageCenterCrop(this, item.image, ivCar)
        tvCarName.text = item.name
        tvCarType.text = item.tags
        tvRentMoney.text = "￥${item.renewal_price}"
        tvOverduePrice.text = "滞纳金(￥${item.overdue_price}/月)"
        tvOverdueMoney.text = "￥${item.order_overdue_price}"
        tvRenewalStartTime.text = item.renewal_at ?: ""
        tvTotalMoney.text = "￥${item.amount}"
    }

    override fun setRenewalSuccess(data: OrderDetailBean) {
        // The created order is handed to the payment screen together with a true flag.
        OrderPayActivity.start(this, data, true)
    }

    /**
     * Delivered on the main thread, this event closes the renewal screen after payment finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventResult(event: PayFinishAndRefreshEvent) {
        finish()
    }

    override fun setLayoutId(): Int = R.layout.activity_renewal
}
