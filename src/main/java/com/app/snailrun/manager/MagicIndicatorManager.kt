/*
 * Builds a tab bar on a MagicIndicator from an array of titles and, when a ViewPager is given,
 * keeps the two in step. initHomeIndicator sets up a CommonNavigator whose adapter creates one
 * styled title view per title and an optional line indicator. It then attaches the navigator to
 * the MagicIndicator and optionally adds dividers. Last, bindViewPager forwards the pager's scroll
 * events to the indicator. Tab clicks flow the other way: they set the pager's page and report the
 * index to the caller.
 */
package com.app.snailrun.manager

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.app.snailrun.R
import com.app.snailrun.manager.indicator.CustomSimplePagerTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * MagicIndicator封装类
 */
class MagicIndicatorManager(val mContext: Context) {

    /**
     * textSizeRes and the two color parameters are resource IDs, resolved through mContext, not
     * raw values. viewPager may be null; tabs then still report clicks to tabSelectListener, but
     * no page changes and no scroll events move the indicator.
     */
    fun initHomeIndicator(
        magicIndicator: MagicIndicator,
        viewPager: ViewPager?,
        mTitles: Array<String>,
        textSizeRes: Int = R.dimen.qb_px_16,
        textNormalColor: Int = R.color.color_333333,
        textSelectColor: Int = R.color.color_35B496,
        isHasTitleLine: Boolean = false,//添加tab之间的分割线
        isOpenBoldText:Boolean = true,//是否开启中间加粗
        isAdjustMode: Boolean = true,
        isHasIndicator: Boolean = true,//是否显示indicator
        tabSelectListener: (Int) -> Unit
    ) {
        val commonNavigator = CommonNavigator(mContext)
        commonNavigator.isAdjustMode = isAdjustMode
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                // The count comes from the array passed in, so the number of tabs is fixed per
                // call; an empty array gives no tabs.
                return mTitles.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = CustomSimplePagerTitleView(context)
                simplePagerTitleView.text = mTitles[index]
                simplePagerTitleView.isOpenFakeBoldText = isOpenBoldText
                // getDimension returns pixels, hence COMPLEX_UNIT_PX; the default sp unit would
                // scale the size a second time.
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimension(textSizeRes))
                simplePagerTitleView.normalColor = ContextCompat.getColor(mContext, textNormalColor)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(mContext, textSelectColor)
                // A click moves the pager, whose page callbacks then update the indicator through
                // bindViewPager, and also reports the index; with no pager only the report
                // happens.
                simplePagerTitleView.setOnClickListener {
                    viewPager?.currentItem = index
                    tabSelectListener.invoke(index)
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                val linePagerIndicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth set below rather than at the
                // width of the title.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.setColors(ContextCompat.getColor(mContext, textSelectColor))
                linePagerIndicator.lineWidth = mContext.resources.getDimension(R.dimen.qb_px_32)
                linePagerIndicator.lineHeight = mContext.resources.getDimension(R.dimen.qb_px_2)
                linePagerIndicator.roundRadius = mContext.resources.getDimension(R.dimen.qb_px_1)
                // The indicator is always built but returned only when isHasIndicator is true;
                // null leaves no line drawn.
                return if (isHasIndicator) linePagerIndicator else null
            }
        }
        magicIndicator.navigator = commonNavigator
        if (isHasTitleLine) {
            // The title container is created when the navigator is attached to the MagicIndicator,
            // so this block must follow the navigator assignment above.
            val titleContainer = commonNavigator.titleContainer//标题的父LinearLayout
            titleContainer.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE//设置分割线状态，居中
            titleContainer.dividerPadding = mContext.resources.getDimensionPixelSize(R.dimen.qb_px_10)//设置分割线间隔
            titleContainer.dividerDrawable = ContextCompat.getDrawable(mContext, R.drawable.indicator_divider_1px_line)//设置分割线样式
        }
        viewPager?.apply {
            // Inside apply, this is the non-null ViewPager, so binding happens only when a pager
            // was given.
            bindViewPager(magicIndicator, this)
        }

    }

    /**
     * 组合lib绑定viewpager
     */
    private fun bindViewPager(magicIndicator: MagicIndicator, viewPager: ViewPager) {
        // Relays all three pager callbacks to the indicator, so the line follows the swipe and the
        // selected title changes style.
        viewPager.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                    magicIndicator.onPageScrollStateChanged(state)
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    magicIndicator.onPageSelected(position)
                }
            }
        )
    }

}
