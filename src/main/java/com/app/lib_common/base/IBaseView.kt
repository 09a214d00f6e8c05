/*
 * Callbacks that presenters drive: error reports, page states, the loading dialog and
 * pull-to-refresh control.
 */
package com.app.lib_common.base

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

interface IBaseView {
    fun setRequestError(code: Int, msg: String)
    fun showLoadingView()
    fun showContentView()
    fun showErrorView()
    fun showLoadingDialog()
    fun hideLoadingDialog()
    fun stopRefresh(srf: SwipeRefreshLayout)
    fun startRefresh(srf: SwipeRefreshLayout)
}
