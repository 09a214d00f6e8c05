package com.app.snailrun.mine.wallet

import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.user.DepositBean

/**
 * Wallet screen callbacks; the presenter calls these only while mView is attached.
 */
interface IMyWalletView : IBaseView {
    /**
     * 设置押金列表
     * @param data List<DepositBean>
     */
    fun setDepositList(data: List<DepositBean>)

    /**
     * 设置账户余额
     * @param totalNum String
     */
    fun setTotalBalance(totalNum: String)

    /**
     * 退款成功
     */
    fun refundDepositSuccess()

    /**
     * 退款失败
     */
    fun refundDepositFail()
}
