/*
 * Presenter for the charging home view, adding nothing to BasePresenter.
 */
package com.app.snailrun.home.charging

import com.app.lib_common.base.BasePresenter

@Deprecated("业务理解错误，此页面暂时作废")
class ChargingHomePresenter : BasePresenter<IChargingHomeView>() {
}
