/*
 * Shows one store: reads the store id from the launching intent, asks the presenter for the
 * store's info, and fills a list header and a list of car categories when setStoreInfo is called
 * back. The header views, the adapter and its backing list are lazy and are first touched in
 * initRecyclerView, after the layout exists. Phone and map clicks do nothing until store info has
 * arrived, and tapping a category opens the car detail screen for this store.
 */
@file:JvmName("StoreDetailActivityKt")

package com.app.snailrun.detail.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.utils.GlideUtils
import com.app.lib_common.widget.CustomDecoration
import com.app.snailrun.R
import com.app.snailrun.component.dialog.MapTipDialog
import com.app.snailrun.component.entity.rent.StoreCategoryBean
import com.app.snailrun.component.entity.rent.StoreInfoBean
import com.app.snailrun.component.utils.CallPhoneUtils
import com.app.snailrun.detail.car.CarDetailActivity

/**
 * Intent extra key shared by start and initView.
 */
const val STORE_ID = "STORE_ID"

class StoreDetailActivity : BaseMvpActivity<StoreDetailPresenter>(), IStoreDetailView {

    private val mPresenter:StoreDetailPresenter by lazy{
        StoreDetailPresenter()
    }

    /**
     * Returns the same lazy instance this class calls directly, so both paths use one presenter.
     */
    override fun createPresenter(): StoreDetailPresenter = mPresenter

    override fun setLayoutId(): Int = R.layout.activity_store_detail

    private val mStoreCarList:ArrayList<StoreCategoryBean> by lazy {
        ArrayList<StoreCategoryBean>()
    }
    private val mStoreCarAdapter:StoreDetailAdapter by lazy {
        StoreDetailAdapter(mStoreCarList)
    }

    private val mHeaderView by lazy {
        // The view is inflated against the RecyclerView so it gets matching layout params, but it
        // is not attached; setHeaderView attaches it later.
        LayoutInflater.from(this).inflate(R.layout.header_store_detail,findViewById<RecyclerView>(R.id.rcStoreDetail),false)
    }
    private val tvStoreName by lazy {
        mHeaderView.findViewById<TextView>(R.id.tvStoreName)
    }
    private val tvStoreAddress by lazy {
        mHeaderView.findViewById<TextView>(R.id.tvStoreAddress)
    }
    private val tvBusinessState by lazy {
        mHeaderView.findViewById<TextView>(R.id.tvBusinessState)
    }
    private val tvBusinessTime by lazy {
        mHeaderView.findViewById<TextView>(R.id.tvBusinessTime)
    }
    private val ivStoreImg by lazy {
        mHeaderView.findViewById<ImageView>(R.id.ivStoreImg)
    }
    private val flStorePhone by lazy {
        mHeaderView.findViewById<FrameLayout>(R.id.flStorePhone)
    }
    private val flStoreLocation by lazy {
        mHeaderView.findViewById<FrameLayout>(R.id.flStoreLocation)
    }

    /**
     * Null until the first setStoreInfo; the phone and location handlers check it before acting.
     */
    private var currentStoreInfoBean:StoreInfoBean? = null
    /**
     * Falls back to an empty string when the extra is missing, and that value is still sent to the
     * presenter.
     */
    private var storeId:String = ""


    override fun initView(savedInstanceState: Bundle?) {
        storeId = intent.getStringExtra(STORE_ID) ?: ""
        setTitleBarAttr("门店详情")

        initRecyclerView()
        initListener()

        // Runs after the listeners are set, so a failed load can already be retried from the
        // status view.
        mPresenter.getStoreInfo(storeId)
    }

    private fun initRecyclerView(){
        findViewById<RecyclerView>(R.id.rcStoreDetail).apply {
            layoutManager = LinearLayoutManager(this@StoreDetailActivity)
            addItemDecoration(CustomDecoration(this@StoreDetailActivity,LinearLayoutManager.VERTICAL,R.drawable.divider_vertical_1px_interval,0))
            adapter = mStoreCarAdapter

            // Together with setHeaderAndEmpty(true), the store header still shows above the empty
            // view when the store has no categories.
            mStoreCarAdapter.emptyView = inflateView(R.layout.msv_empty_view,this)


            mHeaderView.findViewById<View>(R.id.lineBold).visibility = View.VISIBLE
            mStoreCarAdapter.setHeaderView(mHeaderView)
            mStoreCarAdapter.setHeaderAndEmpty(true)
        }
    }

    private fun initListener(){
        // Passes the tapped category's id with the subscribe_car mode, so the car screen opens for
        // booking at this store.
        mStoreCarAdapter.setOnItemClickListener { adapter, view, position ->
            CarDetailActivity.start(this,storeId,mStoreCarList[position].category_id,CarDetailActivity.subscribe_car)
        }

        // Retry repeats the same request; setStoreInfo then replaces the old rows instead of
        // adding to them.
        statusView?.setOnRetryClickListener{
            mPresenter.getStoreInfo(storeId)
        }

        flStorePhone.setOnClickListener{
            currentStoreInfoBean?.apply {
                CallPhoneUtils.callPhone(this@StoreDetailActivity,phone)
            }
        }

        flStoreLocation.setOnClickListener{
            currentStoreInfoBean?.apply {
                MapTipDialog(this@StoreDetailActivity,this).show()
            }
        }
    }


    override fun setStoreInfo(data: StoreInfoBean) {
        currentStoreInfoBean = data
        tvStoreName.text = data.name
        tvStoreAddress.text = data.address
        tvBusinessState.text = data.desc
        tvBusinessTime.text = data.daily_at
        GlideUtils.loadImageCenterCrop(this,data.image,ivStoreImg)

        // The adapter was built on mStoreCarList, so clearing it also empties the adapter's rows.
        // Without this, a second load such as a retry would add its categories after the old ones,
        // for example 3 plus 3 giving 6 rows.
        if(mStoreCarList.isNotEmpty()){
            mStoreCarList.clear()
            mStoreCarAdapter.notifyDataSetChanged()
        }

        // addData adds to that same list, which the item click handler then indexes by position.
        mStoreCarAdapter.addData(data.categories)
    }

    companion object{
        /**
         * Starts the screen with the store id in the STORE_ID extra, which initView reads.
         */
        fun start(context:Context,storeId:String){
            val intent = Intent(context,StoreDetailActivity::class.java)
            intent.putExtra(STORE_ID,storeId)
            context.startActivity(intent)
        }
    }
}
