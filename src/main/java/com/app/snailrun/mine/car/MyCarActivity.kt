/*
 * Shows the user's cars as a paged list with pull-to-refresh. The activity owns one presenter and
 * one adapter built over mCarList. The initial load, the refresh listener and the load-more
 * listener all call requestMyCarList: true restarts from page 1 and false appends the next page.
 * The presenter fills the adapter directly and calls startRefresh and stopRefresh around each
 * request.
 */
package com.app.snailrun.mine.car

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.widget.CustomDecoration
import com.app.snailrun.R
import com.app.snailrun.component.entity.rent.CarDetailListEntity
import com.app.snailrun.detail.store.StoreDetailActivity
import com.app.snailrun.mine.car.detail.MyCarDetailActivity
import kotlinx.android.synthetic.main.activity_my_car.*

/**
 * description: 我的车辆
 */
class MyCarActivity : BaseMvpActivity<MyCarPresenter>(), IMyCarView {

    private val mPresenter by lazy { MyCarPresenter() }

    // Row data handed to the adapter; the click handlers look up rows in it by adapter position.
    private val mCarList by lazy { arrayListOf<CarDetailListEntity>() }

    private val mCarAdapter by lazy { MyCarAdapter(mCarList) }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyCarActivity::class.java))
        }
    }

    override fun setLayoutId() = R.layout.activity_my_car

    override fun createPresenter() = mPresenter

    override fun initView(savedInstanceState: Bundle?) {
        setTitleBarAttr("我的车辆")

        initRecyclerView()
        initListener()

        // The first load counts as a refresh, so the spinner shows and page 1 is requested.
        mPresenter.requestMyCarList(mCarAdapter, true)
    }

    private fun initRecyclerView() {
        rcCar.apply {
            layoutManager = LinearLayoutManager(this@MyCarActivity)
            addItemDecoration(CustomDecoration(this@MyCarActivity, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_15_interval, 0))
            adapter = mCarAdapter
            // The adapter shows this view while it has no rows.
            mCarAdapter.emptyView = inflateView(R.layout.msv_empty_view, this)
        }
    }

    private fun initListener() {
        mCarAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // 门店详情
                R.id.llStore -> StoreDetailActivity.start(this, mCarList[position].store_id)

                // 车辆详情
                R.id.btnDetail -> MyCarDetailActivity.start(this, mCarList[position].id)
            }
        }

        srfCar.setOnRefreshListener { mPresenter.requestMyCarList(mCarAdapter, true) }

        // Fires when the list scrolls to its end; false makes the presenter fetch its stored next
        // page and append it.
        mCarAdapter.setOnLoadMoreListener({ mPresenter.requestMyCarList(mCarAdapter, false) }, rcCar)
    }

    override fun startRefresh() {
        startRefresh(srfCar)
    }

    override fun stopRefresh() {
        stopRefresh(srfCar)
    }

}
