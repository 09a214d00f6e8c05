/*
 * Shows one tab of the user's orders, filtered by a status string passed as a fragment argument,
 * in a pull-to-refresh list with load-more paging. When lazy data initialization runs, the
 * fragment reads the status, sets up the list and its listeners, and asks the presenter for a
 * first refresh. The fragment and presenter share the adapter: the presenter fills it, and the
 * fragment reads the list backing it to find the clicked order's id. An event-bus subscriber on
 * the main thread refreshes the tab when an event's status matches this tab or is empty.
 */
package com.app.snailrun.mine.order.state

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.lib_common.base.BaseMvpFragment
import com.app.lib_common.widget.CustomDecoration
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.OrderListBean
import com.app.snailrun.component.event.RefreshOrderListEvent
import com.app.snailrun.mine.order.MyOrderAdapter
import com.app.snailrun.order.order_detail.OrderDetailActivity
import kotlinx.android.synthetic.main.fragment_order_state.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

// 待支付
const val wait_pay = "unpaid"

// 使用中
const val in_use = "used"

// 已完成
const val has_completed = "finished"

/**
 * Bundle key under which newInstance stores the tab's status and initLazyData reads it back.
 */
const val ORDER_STATE = "ORDER_STATE"

class OrderStateFragment : BaseMvpFragment<OrderStatePresenter>(), IOrderStateView {

    private val mPresenter by lazy { OrderStatePresenter() }

    /**
     * Passed to MyOrderAdapter; item clicks index into it by adapter position.
     */
    private val mOrderList by lazy { ArrayList<OrderListBean>() }

    private val mOrderAdapter by lazy { MyOrderAdapter(mOrderList) }

    /**
     * Stays wait_pay when no arguments exist or the key is absent.
     */
    private var currentOrderState = wait_pay

    private val TAG = "OrderStateFragment"

    companion object {
        fun newInstance(state: String): OrderStateFragment {
            var fragment = OrderStateFragment()
            var bundle = Bundle()
            bundle.putString(ORDER_STATE, state)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setFragmentLayoutId() = R.layout.fragment_order_state

    override fun createPresenter() = mPresenter

    override fun initLazyData() {
        arguments?.let {
            currentOrderState = it.getString(ORDER_STATE, wait_pay)
        }
        initRecyclerView()
        initListener()
        Log.e(TAG, "currentOrderState:${currentOrderState}")
        mPresenter.requestMyOrderList(currentOrderState, mOrderAdapter, true)
    }

    private fun initRecyclerView() {
        rcOrder.layoutManager = LinearLayoutManager(mActivity)
        rcOrder.addItemDecoration(CustomDecoration(mActivity, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_15_interval, 0))
        mOrderAdapter.orderState = currentOrderState
        rcOrder.adapter = mOrderAdapter
        mOrderAdapter.emptyView = LayoutInflater.from(mActivity).inflate(R.layout.msv_empty_view, rcOrder, false)
    }

    private fun initListener() {
        mOrderAdapter.setOnItemClickListener { _, _, position ->
            OrderDetailActivity.start(mActivity, mOrderList[position].id)
        }
        srfOrder.setOnRefreshListener { mPresenter.requestMyOrderList(currentOrderState, mOrderAdapter, true) }
        // Load-more asks for the presenter's next page rather than page 1.
        mOrderAdapter.setOnLoadMoreListener({ mPresenter.requestMyOrderList(currentOrderState, mOrderAdapter, false) }, rcOrder)
    }

    override fun startRefresh() {
        startRefresh(srfOrder)
    }

    override fun stopRefresh() {
        stopRefresh(srfOrder)
    }

    /**
     * An empty status in the event acts as a wildcard, so every open tab reloads its first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshList(event: RefreshOrderListEvent) {
        // 状态匹配成功 更新界面
        if (event.orderState == currentOrderState || event.orderState.isEmpty())
            mPresenter.requestMyOrderList(currentOrderState, mOrderAdapter, true)
    }

}
