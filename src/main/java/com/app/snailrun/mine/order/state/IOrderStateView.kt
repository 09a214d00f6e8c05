/*
 * View contract that lets the order presenter show and hide refresh progress.
 */
package com.app.snailrun.mine.order.state

import com.app.lib_common.base.IBaseView

interface IOrderStateView : IBaseView {

    /**
     * 开始刷新
     */
    fun startRefresh()

    /**
     * 停止刷新
     */
    fun stopRefresh()
}
