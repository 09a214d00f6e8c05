/*
 * Lets the presenter show and hide the refresh indicator.
 */
package com.app.snailrun.mine.car

import com.app.lib_common.base.IBaseView

/**
 * description: 我的车辆View
 */
interface IMyCarView : IBaseView {
    fun startRefresh()

    fun stopRefresh()
}
