/*
 * Contract for showing and hiding a loading dialog; implementers supply both behaviours.
 */
package com.app.lib_common.net

interface ILoadingDialog {
    /**
     * 显示Dialog
     */
    fun showLoadingDialog()

    /**
     * 隐藏Dialog
     */
    fun hideLoadingDialog()
}
