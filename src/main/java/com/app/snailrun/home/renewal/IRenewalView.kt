/*
 * Callbacks through which the renewal presenter hands a fetched quote or a created order to the
 * screen.
 */
package com.app.snailrun.home.renewal

import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.user.OrderDetailBean
import com.app.snailrun.component.entity.user.RenewalBean

interface IRenewalView : IBaseView {
    fun setRenewalData(data: RenewalBean)

    fun setRenewalSuccess(data: OrderDetailBean)
}
