/*
 * Callbacks the withdrawal screen implements to receive its page info and a successful submit.
 */
package com.app.snailrun.mine.wallet.withdrawal

import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.user.WithdrawalBean

interface IWithdrawalView : IBaseView {
    fun setWithdrawalInfo(info: WithdrawalBean)
    fun withdrawalSuccess()
}
