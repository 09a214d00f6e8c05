/*
 * Lets the presenter show and hide the pull-to-refresh indicator around its requests.
 */
package com.app.snailrun.mine.wallet.coupon_and_detail

import com.app.lib_common.base.IBaseView

interface IMyCouponView : IBaseView {
    fun startRefresh()
    fun stopRefresh()
}
