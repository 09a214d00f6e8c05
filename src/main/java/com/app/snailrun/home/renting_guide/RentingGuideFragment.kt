/*
 * Shows one guide type's entries in a list. newInstance stores the type in the arguments, and
 * initLazyData reads it back, sets up the list with an empty view and asks the presenter to load
 * that type. Each setGuideData call then appends one entry.
 */
package com.app.snailrun.home.renting_guide

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.lib_common.base.BaseMvpFragment
import com.app.snailrun.R
import com.app.snailrun.component.entity.rent.GuideBean

class RentingGuideFragment : BaseMvpFragment<RentingGuidePresenter>(), IRentingGuideView {

    private val mPresenter: RentingGuidePresenter by lazy { RentingGuidePresenter() }
    override fun createPresenter(): RentingGuidePresenter {
        return mPresenter
    }

    /**
     * Empty until initLazyData reads the argument, and it stays empty if the fragment was not
     * built with newInstance.
     */
    private var currentGuideType: String = ""

    companion object {

        const val GUIDE_TYPE = "GUIDE_TYPE"

        /**
         * Type codes sent with the guide request; RentingGuideActivity creates one fragment for
         * each.
         */
        const val liu_cheng = "lc"
        const val fei_yong = "fy"
        const val qu_che = "qc"
        const val yong_che = "yc"
        const val huan_che = "hc"
        const val zu_che = "zc"

        fun newInstance(guideType: String): RentingGuideFragment {
            val fragment = RentingGuideFragment()
            val args = Bundle()
            args.putString(GUIDE_TYPE, guideType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initLazyData() {
        arguments?.apply {
            currentGuideType = getString(GUIDE_TYPE, "")
        }

        initRecyclerView()
        initListener()
        mPresenter.requestRentGuide(currentGuideType)
    }

    private val mGuideList by lazy { arrayListOf<GuideBean>() }
    private val mGuideAdapter by lazy { RentingGuideAdapter(mGuideList) }

    private fun initRecyclerView() {
        // Needs the fragment's view to exist, so this must run only after the view is created.
        val rcGuide = view!!.findViewById<RecyclerView>(R.id.rcGuide)
        rcGuide.layoutManager = LinearLayoutManager(mActivity)
        rcGuide.adapter = mGuideAdapter
        mGuideAdapter.emptyView = LayoutInflater.from(mActivity).inflate(R.layout.msv_empty_view, rcGuide, false)

    }

    /**
     * Appends rather than replaces, so repeated loads add further copies of an entry.
     */
    override fun setGuideData(data: GuideBean) {
        mGuideAdapter.addData(data)
    }


    private fun initListener() {

    }


    override fun setFragmentLayoutId() = R.layout.fragment_renting_guide
}
