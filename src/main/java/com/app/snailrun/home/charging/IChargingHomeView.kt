/*
 * View contract for the charging home page, declaring no members beyond IBaseView.
 */
package com.app.snailrun.home.charging

import com.app.lib_common.base.IBaseView

@Deprecated("业务理解错误，此页面暂时作废")
interface IChargingHomeView:IBaseView {
}
