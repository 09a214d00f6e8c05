/*
 * View contract that lets the presenter show and hide the refresh indicator.
 */
package com.app.snailrun.mine.subscribe

import com.app.lib_common.base.IBaseView

interface IMySubscribeView:IBaseView {
    fun startRefresh()
    fun stopRefresh()
}
