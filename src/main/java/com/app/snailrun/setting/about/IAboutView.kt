/*
 * View contract for receiving the app info shown on the About screen.
 */
package com.app.snailrun.setting.about

import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.AppInfoBean

interface IAboutView : IBaseView {
    fun setAppInfoData(data: AppInfoBean)
}
