/*
 * Declares the single callback through which a guide page receives its data.
 */
package com.app.snailrun.home.renting_guide

import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.rent.GuideBean

/**
 * 使用指南页面统一接口
 */
interface IRentingGuideView : IBaseView {

    fun setGuideData(data: GuideBean)
}
