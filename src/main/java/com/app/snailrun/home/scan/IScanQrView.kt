/*
 * View callbacks the scan presenter uses to report a successful or failed car-number lookup.
 */
package com.app.snailrun.home.scan

import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.user.ScanResultBean

interface IScanQrView : IBaseView {

    /**
     * 扫描结果请求成功
     * @param data ScanResultBean
     */
    fun scanQrSuccess(data: ScanResultBean)

    /**
     * 扫描结果请求失败
     */
    fun scanQrFail()

}
