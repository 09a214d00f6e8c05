/*
 * Shows either the user's coupons or their balance records on one list screen, picked by an int
 * extra that start() puts in the intent. initView reads that type first, so that the matching
 * adapter, divider and empty view are attached to rcCoupon, and then asks the presenter for page
 * one. Pull-to-refresh asks for page one again, and loading more asks for the next page. The
 * presenter fills the adapter and calls startRefresh and stopRefresh to drive the srfCoupon
 * indicator.
 */
package com.app.snailrun.mine.wallet.coupon_and_detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.widget.CustomDecoration
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.BalanceBean
import com.app.snailrun.component.entity.user.CouponDetailBean
import kotlinx.android.synthetic.main.activity_my_coupon.*

class MyCouponActivity : BaseMvpActivity<MyCouponPresenter>(), IMyCouponView {

    // createPresenter returns this same lazy instance rather than building a new one.
    private val mPresenter: MyCouponPresenter by lazy { MyCouponPresenter() }

    private val mCouponList by lazy { ArrayList<CouponDetailBean>() }
    // Both adapters are built even though only one is shown, because initListener registers
    // load-more on each.
    private val mCouponAdapter by lazy { MyCouponAdapter(mCouponList) }

    private val mBalanceDetailList by lazy { ArrayList<BalanceBean>() }
    private val mBalanceDetailAdapter by lazy { BalanceDetailAdapter(mBalanceDetailList) }

    // Defaults to coupon; initView replaces it from the intent before anything branches on it.
    private var currentPageType = coupon

    companion object {
        const val PAGE_TYPE = "PAGE_TYPE"
        // 优惠券页
        const val coupon = 1
        // 余额明细页
        const val balance_detail = 2

        /**
         * pageType should be coupon or balance_detail, since initView and the listeners act only
         * on those two values.
         */
        fun start(context: Context, pageType: Int) {

            val intent = Intent(context, MyCouponActivity::class.java)
            intent.putExtra(PAGE_TYPE, pageType)
            context.startActivity(intent)
        }

    }

    override fun createPresenter(): MyCouponPresenter {
        return mPresenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra falls back to the coupon page; this must run before initRecyclerView and
        // initListener, which both branch on it.
        currentPageType = intent.getIntExtra(PAGE_TYPE, coupon)
        initRecyclerView()
        initListener()

        when (currentPageType) {
            coupon -> {
                setTitleBarAttr("我的优惠券")
                // Passing true shows the refresh indicator and requests page one.
                mPresenter.requestMyCouponList(true, mCouponAdapter)
            }
            balance_detail -> {
                setTitleBarAttr("余额明细")
                mPresenter.requestBalanceDetailList(true, mBalanceDetailAdapter)
            }
        }
    }

    private fun initRecyclerView() {
        rcCoupon.run {
            layoutManager = LinearLayoutManager(this@MyCouponActivity)
            when (currentPageType) {
                coupon -> {
                    // Coupon rows are separated by the divider_vertical_15_interval drawable, and
                    // balance rows by indicator_divider_1px_line.
                    addItemDecoration(
                        CustomDecoration(
                            this@MyCouponActivity,
                            LinearLayoutManager.VERTICAL,
                            R.drawable.divider_vertical_15_interval,
                            0
                        )
                    )
                    mCouponAdapter.run {
                        adapter = this
                        // The empty view is inflated against rcCoupon, and the adapter shows it
                        // while its list has no rows.
                        emptyView = inflateView(R.layout.msv_empty_view, rcCoupon)
                    }
                }

                balance_detail -> {
                    addItemDecoration(
                        CustomDecoration(
                            this@MyCouponActivity,
                            LinearLayoutManager.VERTICAL,
                            R.drawable.indicator_divider_1px_line,
                            0
                        )
                    )
                    mBalanceDetailAdapter.run {
                        adapter = this
                        emptyView = inflateView(R.layout.msv_empty_view, rcCoupon)
                    }
                }
            }

        }
    }

    private fun initListener() {
        // A refresh reloads page one of whichever list this screen shows.
        srfCoupon.setOnRefreshListener {
            when (currentPageType) {
                coupon -> mPresenter.requestMyCouponList(true, mCouponAdapter)
                balance_detail -> mPresenter.requestBalanceDetailList(true, mBalanceDetailAdapter)
            }
        }
        // Passing false makes the presenter request its stored next page instead of page one.
        mCouponAdapter.setOnLoadMoreListener({
            mPresenter.requestMyCouponList(false, mCouponAdapter)
        }, rcCoupon)
        mBalanceDetailAdapter.setOnLoadMoreListener({
            mPresenter.requestBalanceDetailList(false, mBalanceDetailAdapter)
        }, rcCoupon)
    }


    override fun setLayoutId(): Int = R.layout.activity_my_coupon

    override fun startRefresh() {
        // Called by the presenter only before a refresh request, not before load-more.
        startRefresh(srfCoupon)

    }

    override fun stopRefresh() {
        // Called from the presenter's doFinally, so it runs after every request, whether it
        // succeeds or fails and whether it is a refresh or a load-more.
        stopRefresh(srfCoupon)
    }


}
