/*
 * Shows the user's reservations in a paged list. Resuming the screen and pull-to-refresh request
 * page 1, and scrolling to the end requests the next page. The presenter fills the adapter and
 * toggles the refresh indicator through startRefresh and stopRefresh. Tapping a row opens that
 * reservation's car detail.
 */
package com.app.snailrun.mine.subscribe

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.widget.CustomDecoration
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.SubscribeBean
import com.app.snailrun.detail.car.CarDetailActivity
import kotlinx.android.synthetic.main.activity_my_subscribe.*

class MySubscribeActivity:BaseMvpActivity<MySubscribePresenter>(),IMySubscribeView {
    // Created lazily and also handed to the base class by createPresenter, so both use this one
    // instance.
    private val mPresenter:MySubscribePresenter by lazy { MySubscribePresenter() }
    private val mSubscribeList:ArrayList<SubscribeBean> by lazy { arrayListOf<SubscribeBean>() }
    private val mSubscribeAdapter:MySubscribeAdapter by lazy { MySubscribeAdapter(mSubscribeList) }

    override fun setLayoutId(): Int = R.layout.activity_my_subscribe

    override fun createPresenter(): MySubscribePresenter = mPresenter

    override fun initView(savedInstanceState: Bundle?) {
        setTitleBarAttr("我的预约")
        initRecyclerView()
        initListener()
    }

    private fun initRecyclerView(){
        rcSubscribe.layoutManager = LinearLayoutManager(this)
        rcSubscribe.addItemDecoration(CustomDecoration(this,LinearLayoutManager.VERTICAL,R.drawable.divider_vertical_15_interval,0))

        rcSubscribe.adapter = mSubscribeAdapter
        // Shown while the adapter has no rows, for example after a refresh returns an empty first
        // page.
        mSubscribeAdapter.emptyView = inflateView(R.layout.msv_empty_view,rcSubscribe)

    }

    private fun initListener(){
        mSubscribeAdapter.setOnItemClickListener { _, _, position ->
            val bean = mSubscribeList[position]
            CarDetailActivity.start(this,bean.store_id,bean.category_id,CarDetailActivity.has_subscribe,subscribeBean = bean)
        }

        srfSubscribe.setOnRefreshListener {
            mPresenter.requestMySubscribeList(mSubscribeAdapter,true)
        }

        // Passing false makes the presenter request its stored next page and append the rows.
        mSubscribeAdapter.setOnLoadMoreListener({
            mPresenter.requestMySubscribeList(mSubscribeAdapter,false)
        },rcSubscribe)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the detail screen, so the list reloads
        // from page 1 each time.
        mPresenter.requestMySubscribeList(mSubscribeAdapter,true)
    }

    override fun startRefresh() {
        startRefresh(srfSubscribe)
    }

    override fun stopRefresh() {
        stopRefresh(srfSubscribe)
    }

    companion object{
        fun start(context:Context){
            context.startActivity(Intent(context,MySubscribeActivity::class.java))
        }
    }
}
