/*
 * Order list screen with three pages: waiting for payment, in use and completed. initTab builds a
 * title array and a fragment list that match by index. Both go into a ViewPager adapter. A
 * MagicIndicator is then bound to that pager and those titles, so tapping a tab and swiping stay
 * in step.
 */
package com.app.snailrun.mine.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager

import com.app.lib_common.base.BaseActivity
import com.app.lib_common.base.MyViewPagerAdapter
import com.app.snailrun.R
import com.app.snailrun.manager.MagicIndicatorManager
import com.app.snailrun.mine.order.state.OrderStateFragment
import com.app.snailrun.mine.order.state.has_completed
import com.app.snailrun.mine.order.state.in_use
import com.app.snailrun.mine.order.state.wait_pay

import net.lucode.hackware.magicindicator.MagicIndicator

class MyOrderActivity: BaseActivity() {

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, MyOrderActivity::class.java)
            context.startActivity(starter)
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        setTitleBarAttr("我的订单")
        initTab()
    }


    private fun initTab(){

        // Index 0 to 2 must match the fragment list below; reordering one without the other
        // mislabels the pages.
        val titles = arrayOf(
                "待支付",
                "使用中",
                "已完成"
        )
        val fragments = arrayListOf(
                OrderStateFragment.newInstance(wait_pay),
                OrderStateFragment.newInstance(in_use),
                OrderStateFragment.newInstance(has_completed)
                )

        val adapter = MyViewPagerAdapter(supportFragmentManager, titles, fragments)

        val vpOrder = findViewById<ViewPager>(R.id.vpOrder)

        val indicatorOrder = findViewById<MagicIndicator>(R.id.indicatorOrder)

        vpOrder.adapter = adapter

        // A limit of 3 with only 3 pages keeps every order fragment alive while switching tabs.
        vpOrder.offscreenPageLimit = titles.size

        // The tab select callback is empty, because the indicator already drives page changes for
        // vpOrder.
        MagicIndicatorManager(this).initHomeIndicator(indicatorOrder, vpOrder, titles, textNormalColor = R.color.color_666666,
                tabSelectListener = {
        })

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_my_order
    }
}
