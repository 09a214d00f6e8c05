/*
 * Shows one rental order on an Android screen and offers the actions that fit its status. The
 * order id arrives as an intent extra, the presenter loads the order, and setOrderDetailInfo fills
 * the shared fields before a status-specific method relabels, restyles and rewires the buttons tv1
 * to tv3 and the call button. Cancel and deposit-refund requests go through the same presenter. On
 * success they post a RefreshOrderListEvent tagged with the matching list status and close the
 * screen. A retry on the status view and a PayFinishAndRefreshEvent both reload the order with the
 * stored id.
 */
package com.app.snailrun.order.order_detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.utils.GlideUtils
import com.app.lib_common.utils.MyTimeUtils
import com.app.lib_common.widget.dialog.CancelOrOkDialog
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.OrderDetailBean
import com.app.snailrun.component.event.PayFinishAndRefreshEvent
import com.app.snailrun.component.event.RefreshOrderListEvent
import com.app.snailrun.component.utils.CallPhoneUtils
import com.app.snailrun.home.car_maintenance.CarMaintenanceActivity
import com.app.snailrun.home.renewal.RenewalActivity
import com.app.snailrun.mine.order.state.has_completed
import com.app.snailrun.mine.order.state.in_use
import com.app.snailrun.mine.order.state.wait_pay
import com.app.snailrun.order.order_pay.OrderPayActivity

import kotlinx.android.synthetic.main.activity_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 订单详情
 *
 */
class OrderDetailActivity : BaseMvpActivity<OrderDetailPresenter>(),IOrderDetailView {

    companion object{
        const val ORDER_ID = "ORDER_ID"

        /**
         * Stores the id under ORDER_ID, which initView reads back as the id used for every
         * presenter request.
         */
        fun start(context: Context,orderId: String){
            val intent = Intent(context,OrderDetailActivity::class.java)
            intent.putExtra(ORDER_ID,orderId)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy, so createPresenter and this activity's own calls share the same presenter instance.
     */
    private val mPresenter by lazy { OrderDetailPresenter() }

    private var currentOrderId = ""

    override fun setLayoutId(): Int = R.layout.activity_order_detail


    override fun createPresenter(): OrderDetailPresenter = mPresenter

    override fun initView(savedInstanceState: Bundle?) {
        setTitleBarAttr("订单详情")
        // A missing extra becomes an empty string, and that empty id is still sent to the
        // presenter.
        currentOrderId = intent.getStringExtra(ORDER_ID) ?: ""
        initCommonListener()
        mPresenter.requestOrderDetail(currentOrderId)
    }

    /**
     * Shows tv1 (cancel, grey) and tv2 (pay, green). This method never sets tv3, so tv3 keeps
     * whatever visibility it already had.
     */
    private fun initWaitPayOrder(data: OrderDetailBean){
        tvOrderState.text = "等待买家付款"
        tvOrderState.setTextColor(ContextCompat.getColor(this,R.color.color_F05F5F))
        tvOrderState.setBackgroundColor(ContextCompat.getColor(this,R.color.color_33F05F5F))
        tv1.text = "取消订单"
        setTextViewStyle1(tv1)
        tv2.text = "付款"
        setTextViewStyle2(tv2)
        //取消订单
        tv1.setOnClickListener {
            val dialog = CancelOrOkDialog(this@OrderDetailActivity,"注意","确定取消该订单？")
            dialog.setOnConfirmClickListener {
                // Cancel sends currentOrderId from the intent, not the loaded bean's id.
                mPresenter.requestCancelOrder(currentOrderId)
            }
            dialog.show()
        }
        //付款
        tv2.setOnClickListener {
            // The payment screen receives the whole loaded bean rather than just the id.
            OrderPayActivity.start(this@OrderDetailActivity,data)
        }
        //联系车行
        tvCallPhone.setOnClickListener {
            CallPhoneUtils.callPhone(this@OrderDetailActivity,data.store.phone)
        }
    }

    /**
     * Shows all three buttons. Repair and return open the same CarMaintenanceActivity and differ
     * only in the mode constant passed.
     */
    private fun initInUseOrder(data: OrderDetailBean){
        tvOrderState.text = "车辆正在使用中"
        tvOrderState.setTextColor(ContextCompat.getColor(this,R.color.color_35B496))
        tvOrderState.setBackgroundColor(ContextCompat.getColor(this,R.color.color_3335B496))
        tv1.text = "维修"
        setTextViewStyle1(tv1)
        tv2.text = "还车"
        setTextViewStyle1(tv2)
        tv3.text = "续租"
        setTextViewStyle2(tv3)
        //车辆维修
        tv1.setOnClickListener {
            CarMaintenanceActivity.start(this@OrderDetailActivity,data.product_id,data.store_id,CarMaintenanceActivity.maintenance)
        }
        //还车
        tv2.setOnClickListener {
            CarMaintenanceActivity.start(this@OrderDetailActivity,data.product_id,data.store_id,CarMaintenanceActivity.return_car)
        }
        //续租
        tv3.setOnClickListener {
            RenewalActivity.start(this@OrderDetailActivity,data.id)
        }
        tvCallPhone.setOnClickListener {
            CallPhoneUtils.callPhone(this@OrderDetailActivity,data.store.phone)
        }
    }

    /**
     * The refund button appears only when order_type is "deposit" and refund_status is "pending".
     * For example, a deposit order with any other refund_status hides all three buttons.
     */
    private fun initHasCompletedOrder(data: OrderDetailBean){
        tvOrderState.text = "订单完成"
        tvOrderState.setTextColor(ContextCompat.getColor(this,R.color.color_666666))
        tvOrderState.setBackgroundColor(ContextCompat.getColor(this,R.color.color_F0F0F0))
        if (data.order_type == "deposit" && data.refund_status == "pending"){
            tv1.visibility = View.VISIBLE
            tv1.text = "退押金"
            tv1.setTextColor(ContextCompat.getColor(this,R.color.color_F47640))
            tv1.setBackgroundResource(R.drawable.bg_f47640_stroke_corner_17_shape)
            //退押金
            tv1.setOnClickListener {
                val dialog = CancelOrOkDialog(this@OrderDetailActivity,"退押金","本次订单押金共￥${data.deposit}，是否确认退还")
                dialog.setOnConfirmClickListener {
                    // The refund request uses the bean's id, unlike cancel, which uses
                    // currentOrderId.
                    mPresenter.asyncRefundDeposit(data.id)
                }
                dialog.show()
            }
        }else{
            tv1.visibility = View.GONE
        }
        tv2.visibility = View.GONE
        tv3.visibility = View.GONE
        tvCallPhone.setOnClickListener {
            CallPhoneUtils.callPhone(this@OrderDetailActivity,data.store.phone)
        }
    }

    /**
     * Both style helpers also make the view visible. This restores buttons that a completed-order
     * render had hidden.
     */
    private fun setTextViewStyle1(tv: TextView){
        tv.visibility = View.VISIBLE
        tv.setBackgroundResource(R.drawable.bg_999999_stroke_corner_17_shape)
        tv.setTextColor(ContextCompat.getColor(this,R.color.color_999999))
    }

    private fun setTextViewStyle2(tv: TextView){
        tv.visibility = View.VISIBLE
        tv.setBackgroundResource(R.drawable.bg_35b496_stroke_corner_17_shape)
        tv.setTextColor(ContextCompat.getColor(this,R.color.color_35B496))
    }

    private fun initCommonListener(){
        // Safe call because statusView may be null. Retry reloads the same id that initView
        // stored.
        statusView?.setOnRetryClickListener {
            mPresenter.requestOrderDetail(currentOrderId)
        }
    }

    override fun setOrderDetailInfo(data: OrderDetailBean) {
        GlideUtils.loadImageCenterCrop(this,data.category_info.image,ivCar)
        tvCarName.text = data.category_info.name
        tvCarType.text = data.category_info.tags
        // Builds the range as formatted updated_at, then "-", then formatted rent_at.
        tvRentTime.text = MyTimeUtils.convertSimpleTimeFormat(data.updated_at) +"-" + MyTimeUtils.convertSimpleTimeFormat(data.rent_at)
        tvGiveTime.text = data.give_day.toString() + "天"
        tvRentMoney.text = "￥" + data.rent
        tvDepositMoney.text = "￥" + data.deposit
        tvTotal.text = "￥" + data.total_amount
        tvOrderNum.text = "订单编号：" + data.no
        // Unlike the rent range, the creation time shows updated_at raw, without formatting.
        tvOrderCreateTime.text = "创建时间：" + data.updated_at
        //1.待支付 2.已完成 3.使用中
        when(data.order_status){
            // A status matching none of the three branches leaves the buttons and their listeners
            // as they were. Each render calls setOnClickListener again, which replaces the earlier
            // listeners.
            wait_pay -> {
                initWaitPayOrder(data)
            }
            has_completed -> {
                initHasCompletedOrder(data)
            }
            in_use -> {
                initInUseOrder(data)
            }
        }

    }

    override fun cancelOrderSuccess() {
        showToast("取消成功")
        // Tags the refresh with wait_pay, the list the cancelled order was shown under.
        EventBus.getDefault().post(RefreshOrderListEvent(wait_pay))
        finish()
    }

    /**
     * 刷新支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventResult(event: PayFinishAndRefreshEvent){
        // Reloads after payment. The new status then picks a different setup method, so the
        // buttons switch, for example from pay to the in-use actions.
        mPresenter.requestOrderDetail(currentOrderId)
    }

    override fun refundDepositSuccess() {
        showToast("申请成功")
        // Tags the refresh with has_completed, the list that holds the refunded order.
        EventBus.getDefault().post(RefreshOrderListEvent(has_completed))
        finish()
    }

    override fun refundDepositFail() {
    }


}
