/*
 * Shows the rental guide as six swipeable tabs. Each tab is a RentingGuideFragment created for one
 * guide type, and a tab indicator is bound to the pager.
 */
package com.app.snailrun.home.renting_guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.app.lib_common.base.BaseActivity
import com.app.lib_common.base.MyViewPagerAdapter
import com.app.snailrun.R
import com.app.snailrun.manager.MagicIndicatorManager
import kotlinx.android.synthetic.main.activity_renting_guide.*

/**
 * 使用指南
 */
class RentingGuideActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_renting_guide
    }

    companion object {
        /**
         * Opens the screen from any Context and passes no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, RentingGuideActivity::class.java))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleBarAttr("租车指南")
        initTab()
    }

    private fun initTab() {
        // These titles are passed to the adapter and indicator alongside mFragmentList and match
        // it by position, so both must keep the same order and the same length of six.
        val mIndicatorDes =
            arrayOf("流程", "费用", "取车", "用车", "还车", "租车")
        val lc = RentingGuideFragment.newInstance(RentingGuideFragment.liu_cheng)
        val fy = RentingGuideFragment.newInstance(RentingGuideFragment.fei_yong)
        val qc = RentingGuideFragment.newInstance(RentingGuideFragment.qu_che)
        val yc = RentingGuideFragment.newInstance(RentingGuideFragment.yong_che)
        val hc = RentingGuideFragment.newInstance(RentingGuideFragment.huan_che)
        val zc = RentingGuideFragment.newInstance(RentingGuideFragment.zu_che)
        val mFragmentList = arrayListOf(lc, fy, qc, yc, hc, zc)

        vpGuide.adapter = MyViewPagerAdapter(
            supportFragmentManager,
            mIndicatorDes, mFragmentList
        )
        // Set to the tab count, six, so every guide page stays alive in the pager instead of being
        // torn down and rebuilt when swiped off screen.
        vpGuide.offscreenPageLimit = mIndicatorDes.size
        MagicIndicatorManager(this).apply {
            initHomeIndicator(indicatorGuide, vpGuide, mIndicatorDes, textNormalColor = R.color.color_666666) {}
        }
    }


}
