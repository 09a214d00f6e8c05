/*
 * Fragment for the charging home page that creates its presenter lazily and hands that same
 * instance to createPresenter. newInstance attaches an empty arguments Bundle, and initLazyData
 * does nothing.
 */
package com.app.snailrun.home.charging

import android.os.Bundle
import com.app.lib_common.base.BaseMvpFragment
import com.app.snailrun.R

@Deprecated("业务理解错误，此页面暂时作废")
class ChargingHomeFragment : BaseMvpFragment<ChargingHomePresenter>(), IChargingHomeView {

    private val mPresenter: ChargingHomePresenter by lazy { ChargingHomePresenter() }
    override fun createPresenter(): ChargingHomePresenter = mPresenter

    override fun setFragmentLayoutId(): Int = R.layout.fragment_charging_home

    companion object {
        fun newInstance() =
            ChargingHomeFragment().apply {
                arguments = Bundle()
            }
    }

    override fun initLazyData() {

    }
}
