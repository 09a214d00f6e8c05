/*
 * Dialog anchored to the bottom of the screen at full width, showing a paged list of coupons.
 * Callers pass each page in through setData and report the paging result through the setLoadMore
 * methods. They also register callbacks for load-more and for item taps. A tapped coupon goes to
 * the select callback if it has already been received, and to the receive callback otherwise.
 * Every callback is optional, because each is invoked only after it has been registered.
 */
package com.app.snailrun.component.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.lib_common.widget.CustomDecoration
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.CouponDetailBean
import com.app.snailrun.detail.car.CouponAdapter

class GetCouponDialog(context: Context) : Dialog(context) {

    private val couponList: ArrayList<CouponDetailBean> by lazy { ArrayList() }

    private val couponAdapter: CouponAdapter by lazy { CouponAdapter(couponList) }

    /**
     * These stay unset until a setter runs; the handlers in init check isInitialized, so scrolls
     * or taps before registration do nothing.
     */
    private lateinit var onLoadMoreListener: () -> Unit
    private lateinit var onReceiveCouponListener: (CouponAdapter, Int) -> Unit
    private lateinit var onSelectCouponListener: (CouponAdapter, Int) -> Unit

    fun setOnLoadMoreListener(onLoadMoreListener: () -> Unit) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    init {
        setContentView(R.layout.dialog_get_coupon)
        // Fully transparent, so only the layout's own background shows.
        this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Uses the design library's bottom sheet animation when the dialog shows and dismisses.
        this.window?.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
        // The gravity and width changes are applied by writing the params back to the window.
        val lp = this.window?.attributes
        lp?.gravity = Gravity.BOTTOM
        // The bottom sheet spans the full screen width.
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        this.window?.attributes = lp
        setCancelable(true)

        //优惠券列表
        val couponRecyclerView = findViewById<RecyclerView>(R.id.rcCoupon)
        couponRecyclerView.layoutManager = LinearLayoutManager(context)
        //取消RecyclerView改变数据时的闪烁
        couponRecyclerView.itemAnimator = null
        couponRecyclerView.addItemDecoration(CustomDecoration(context, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_15_interval, 0))
        couponRecyclerView.adapter = couponAdapter
        // The adapter shows this view when the coupon list has no rows.
        couponAdapter.setEmptyView(LayoutInflater.from(context).inflate(R.layout.msv_empty_view, couponRecyclerView, false))

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        // Fires when paging reaches the end of rcCoupon; the result comes back through
        // setLoadMoreComplete, setLoadMoreFail or setLoadMoreEnd.
        couponAdapter.setOnLoadMoreListener({
            if (this::onLoadMoreListener.isInitialized) {
                onLoadMoreListener.invoke()
            }
        }, findViewById(R.id.rcCoupon))
        couponAdapter.setOnItemClickListener { _, _, index ->
            val data = couponList[index]
            // A true isIs_receive means the coupon is already received, so the tap selects it;
            // otherwise the tap asks to receive it. Both callbacks get the adapter and the tapped
            // position.
            if (data.isIs_receive) {
                //已领取
                if (this::onSelectCouponListener.isInitialized) {
                    onSelectCouponListener.invoke(couponAdapter, index)
                }
            } else {
                //未领取
                if (this::onReceiveCouponListener.isInitialized) {
                    onReceiveCouponListener.invoke(couponAdapter, index)
                }
            }
        }
    }

    /**
     * The two callbacks are set together, so registering one means supplying the other.
     */
    fun setOnAdapterClickListener(onReceiveCouponListener: (CouponAdapter, Int) -> Unit, onSelectCouponListener: (CouponAdapter, Int) -> Unit) {
        this.onReceiveCouponListener = onReceiveCouponListener
        this.onSelectCouponListener = onSelectCouponListener
    }

    /**
     * 设置数据
     */
    fun setData(data: List<CouponDetailBean>) {
        // The adapter was built on couponList, so clearing it first makes addData replace the
        // shown coupons instead of appending to them; the adapter is told the old rows are gone.
        if (couponList.isNotEmpty()) {
            couponList.clear()
            couponAdapter.notifyDataSetChanged()
        }
        // On the first call couponList is empty, so only addData runs; with 10 old coupons and 5
        // new, the list ends up holding just the 5.
        couponAdapter.addData(data)
    }

    /**
     * These three pass the result of a load-more request on to the adapter.
     */
    fun setLoadMoreComplete() {
        couponAdapter.loadMoreComplete()
    }

    fun setLoadMoreFail() {
        couponAdapter.loadMoreFail()
    }

    fun setLoadMoreEnd() {
        couponAdapter.loadMoreEnd()
    }
}
