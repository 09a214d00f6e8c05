/*
 * A pull-to-refresh layout that tints the spinner with one app color and, by default, stops
 * refreshing one second after each pull.
 */
package com.app.lib_common.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.lib_common.R

/**
 * 下拉刷新控件
 */
class MySwipeRefreshLayout : SwipeRefreshLayout {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(context)
    }

    private fun init(context: Context) {
        setColorSchemeColors(ContextCompat.getColor(context, R.color.color_35B496))
        setOnRefreshListener {
            // The spinner spins for 1000 ms and then stops; a later setOnRefreshListener call
            // replaces this listener.
            postDelayed({ isRefreshing = false }, 1000)
        }
    }

}
