/*
 * Shows service stores for a product, titled for car repair or car return by the page type given
 * to start. initView reads the intent extras, sets up the list with a header and empty view, wires
 * address and phone taps, then asks CarMaintenancePresenter for stores near
 * RentingCarHomeFragment's current position. The presenter answers through setNearStoreList, which
 * replaces the list contents.
 */
package com.app.snailrun.home.car_maintenance

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.widget.CustomDecoration
import com.app.snailrun.R
import com.app.snailrun.component.dialog.MapTipDialog
import com.app.snailrun.component.entity.rent.StoreInfoBean
import com.app.snailrun.component.utils.CallPhoneUtils
import com.app.snailrun.home.renting_car.RentingCarHomeFragment

class CarMaintenanceActivity : BaseMvpActivity<CarMaintenancePresenter>(), ICarMaintenanceView {

    private val TAG = "CarMaintenance"

    /**
     * Both stay empty strings until initView copies them from the intent extras, and a missing
     * extra also leaves them empty.
     */
    private var productId  = ""
    private var rentStoreId = ""

    companion object {
        const val PAGE_TYPE = "PAGE_TYPE"
        const val PRODUCT_ID = "PRODUCT_ID"
        const val RENT_STORE_ID = "RENT_STORE_ID"

        //状态
        const val maintenance = 1
        const val return_car = 2


        /**
         * Passes the page type as an extra; any value other than maintenance or return_car leaves
         * the title bar without a title.
         */
        fun start(context: Context, productId : String, rentStoreId : String, pageType : Int) {
            val intent = Intent(context, CarMaintenanceActivity::class.java)
            intent.putExtra(PRODUCT_ID, productId)
            intent.putExtra(RENT_STORE_ID, rentStoreId)
            intent.putExtra(PAGE_TYPE, pageType)
            context.startActivity(intent)
        }
    }

    private val mPresenter: CarMaintenancePresenter by lazy {
        CarMaintenancePresenter()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_car_maintenance
    }

    /**
     * Returns the same lazy instance as mPresenter, so the base class and initView talk to one
     * presenter.
     */
    override fun createPresenter(): CarMaintenancePresenter {
        return mPresenter
    }

    private val mMaintenanceStoreList: ArrayList<StoreInfoBean> by lazy {
        ArrayList<StoreInfoBean>()
    }

    /**
     * Built on first access with whatever rentStoreId holds at that moment; initRecyclerView is
     * the first access, after initView has set rentStoreId.
     */
    private val mMaintenanceStoreAdapter by lazy {
        CarMaintenanceAdapter(mMaintenanceStoreList, rentStoreId)
    }

    override fun initView(savedInstanceState: Bundle?) {
        productId = intent.getStringExtra(PRODUCT_ID) ?: ""
        rentStoreId = intent.getStringExtra(RENT_STORE_ID) ?: ""
        Log.e(TAG, "rentStoreId：$rentStoreId")
        when(intent.getIntExtra(PAGE_TYPE, maintenance)) {
            maintenance -> {
                setTitleBarAttr("车辆维修")
            }
            return_car -> {
                setTitleBarAttr("还车")
            }
        }

        initRecyclerView()

        val currentLatlng = RentingCarHomeFragment.currentLatlng
        mMaintenanceStoreAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // The address opens a map dialog for that store, and the phone number starts a
                // call to the store's phone.
                R.id.tvAddress -> {
                    MapTipDialog(this, mMaintenanceStoreAdapter.data[position]) .show()

                }
                R.id.tvMobile -> {
                    CallPhoneUtils.callPhone(this, mMaintenanceStoreList[position].phone)
                }
            }
        }

        mPresenter.requestCarmaintenanceList(productId, currentLatlng)
    }

    private fun initRecyclerView() {
        val rcMaintenance = findViewById<RecyclerView>(R.id.rcMaintenance)
        rcMaintenance.layoutManager = LinearLayoutManager(this)
        rcMaintenance.addItemDecoration(CustomDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_vertical_1px_interval, 0))
        rcMaintenance.adapter = mMaintenanceStoreAdapter
        mMaintenanceStoreAdapter.addHeaderView(mSingleHeaderView)
        // Shown by the adapter while the list has no stores.
        mMaintenanceStoreAdapter.setEmptyView(inflateView(R.layout.empty_car_maintenance, rcMaintenance))
    }

    private val mSelectHeaderView by lazy {
        LayoutInflater.from(this)
                .inflate(R.layout.header_car_maintenance,
                        findViewById<ViewGroup>(R.id.rcMaintenance), false)
    }

    private val rcTargetCar by lazy {
        mSelectHeaderView.findViewById<RecyclerView>(R.id.rcTargetCar)
    }

    /**
     * Inflated with the list as parent only for layout params and not attached, since the adapter
     * adds it as a header itself.
     */
    private val mSingleHeaderView by lazy {
        LayoutInflater.from(this)
                .inflate(R.layout.header_find_store,
                        findViewById<ViewGroup>(R.id.rcMaintenance), false)
    }

    override fun setNearStoreList(data: List<StoreInfoBean>) {
        // Clearing first makes each response replace the previous stores instead of appending to
        // them, and an empty response leaves the list empty.
        if (mMaintenanceStoreList.isNotEmpty()) {
            mMaintenanceStoreList.clear()
            mMaintenanceStoreAdapter.notifyDataSetChanged()
        }
        mMaintenanceStoreAdapter.addData(data)
    }
}
