/*
 * Lets the user pick a city, either from a server list grouped by initials or from the device's
 * current location, and reports the pick by posting a SelectCityEvent on the default EventBus,
 * then finishing. initView sets up the list, search box and listeners, starts a location request,
 * then asks the presenter for the full list. The presenter answers through setCityData. mCityList
 * is shared with the outer adapter, so both the refresh code and the click handler index the same
 * data.
 */
package com.app.snailrun.home.change_city

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.lib_common.base.BaseMvpActivity
import com.app.snailrun.R
import com.app.snailrun.component.entity.rent.CityBean
import com.app.snailrun.component.entity.rent.LocationBean
import com.app.snailrun.component.event.SelectCityEvent
import com.app.snailrun.manager.LocationManager
import com.blankj.utilcode.util.KeyboardUtils
import kotlinx.android.synthetic.main.activity_change_city.*
import org.greenrobot.eventbus.EventBus

class ChangeCityActivity : BaseMvpActivity<ChangeCityPresenter>(), IChangeCityView {

    /**
     * createPresenter returns this same lazy instance, so calls through mPresenter and through the
     * base class reach one presenter.
     */
    private val mPresenter by lazy {
        ChangeCityPresenter()
    }
    private val mCityList by lazy {
        arrayListOf<LocationBean>()
    }
    private val mCityAdapter by lazy {
        CityOuterAdapter(mCityList)
    }

    override fun createPresenter(): ChangeCityPresenter {
        return mPresenter
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_change_city
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleBarAttr("城市切换")

        initRecyclerView()

        initSearch()

        initListener()

        getLocationInfo()

        mPresenter.requestCitiesList()

    }

    private fun initRecyclerView() {
        rcCityList.layoutManager = LinearLayoutManager(this)
        rcCityList.adapter = mCityAdapter

        mCityAdapter.setEmptyView(inflateView(R.layout.msv_empty_view, rcCityList))
    }

    private fun initSearch() {
        // A search runs only on the keyboard's search action. An empty box sends an empty string,
        // which the presenter treats as no filter. Returning false leaves the default editor
        // handling in place.
        etSearchCity.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideSoftInput(etSearchCity)
                mPresenter.requestCitiesList(etSearchCity.text.toString())
            }
            return@setOnEditorActionListener false
        }
    }

    private fun initListener() {
        mCityAdapter.setOnInnerItemClickListener { _, outPosition, innerPosition ->
            val bean = mCityList[outPosition].cities[innerPosition]
            EventBus.getDefault().post(SelectCityEvent(bean))
            finish()
        }

        tvReLocation.setOnClickListener {
            getLocationInfo()
        }

        tvCurrentCity.setOnClickListener {
            // Does nothing while locating or after a failure, because locationCity is null then.
            locationCity?.let {
                EventBus.getDefault().post(SelectCityEvent(it))
                finish()
            }
        }
    }

    private var locationCity: CityBean? = null
    /**
     * Clears locationCity before each request so a stale city can't be posted. On success, the
     * coordinates are stored as strings. A null location leaves the in-progress text showing.
     */
    private fun getLocationInfo() {
        tvCurrentCity.text = "正在获取..."
        locationCity = null
        LocationManager.getInstance.startLocation(this) { location ->
            location?.let {
                if (it.errorCode == 0) {
                    tvCurrentCity.text = it.city
                    locationCity = CityBean(it.city, it.longitude.toString(), it.latitude.toString())
                } else {
                    showToast("定位失败，${it.errorInfo}")
                    tvCurrentCity.text = "定位失败"
                    locationCity = null
                }
            }
        }
    }

    override fun setCityData(data: List<LocationBean>) {
        // mCityList is the adapter's data list, so clearing it and then calling addData replaces
        // old results instead of appending to them; the adapter is told the old rows are gone.
        if (mCityList.isNotEmpty()) {
            mCityList.clear()
            mCityAdapter.notifyDataSetChanged()
        }
        mCityAdapter.addData(data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops location updates once the screen is destroyed.
        LocationManager.getInstance.stopLocation()
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ChangeCityActivity::class.java)
            context.startActivity(intent)
        }
    }
}
