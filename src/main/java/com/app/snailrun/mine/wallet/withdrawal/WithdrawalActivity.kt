/*
 * Withdrawal screen that loads the balance and the saved Alipay payee into the form, checks the
 * input on tap, and passes it to WithdrawalPresenter. It closes once the server confirms the
 * withdrawal. setWithdrawalInfo stores the truncated balance that the click handler checks
 * against.
 */
package com.app.snailrun.mine.wallet.withdrawal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.app.lib_common.base.BaseMvpActivity
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.WithdrawalBean
import kotlinx.android.synthetic.main.activity_withdrawal.*

/**
 * 提现页
 */
class WithdrawalActivity : BaseMvpActivity<WithdrawalPresenter>(), IWithdrawalView {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, WithdrawalActivity::class.java)
            context.startActivity(intent)
        }
    }

    // Created lazily and also returned by createPresenter, so the base class and this activity use
    // the same presenter instance.
    private val mPresenter: WithdrawalPresenter by lazy { WithdrawalPresenter() }

    override fun createPresenter(): WithdrawalPresenter {
        return mPresenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        initImmersionBar { _, _ -> }
        setTitleBarAttr("提现")

        initListener()

        mPresenter.requestWithdrawalPageInfo()
    }

    // Whole yuan of the last loaded balance. It stays 0 until setWithdrawalInfo runs, so any
    // amount above 0 is refused before then.
    private var currentTotalBalance = 0

    private fun initListener() {
        btnWithdrawal.setOnClickListener {
            val withdrawalNum = etInputWithdrawalNum.text.toString()
            val alipayName = etInputAlipayName.text.toString()
            val alipayAccount = etInputAlipayAccount.text.toString()
            if (withdrawalNum.isEmpty()) {
                showToast("请输入提现金额")
                return@setOnClickListener
            } else {
                // Compared as a number against the truncated balance; a balance of 12.80 allows at
                // most 12, and an amount too long for an Int is simply too large.
                if (withdrawalNum.toDouble() > currentTotalBalance) {
                    showToast("请输入正确的金额")
                    return@setOnClickListener
                } else {
                    // Checked only after the amount passes, so a missing name or account is
                    // reported only for an accepted amount.
                    if (alipayName.isEmpty() || alipayAccount.isEmpty()) {
                        showToast("请完善提现信息")
                        return@setOnClickListener
                    } else {
                        // The amount is sent as the typed string, not the parsed number, so "05"
                        // goes out as "05".
                        mPresenter.requestStartWithdrawal(
                            withdrawalNum,
                            alipayName,
                            alipayAccount
                        )
                    }
                }
            }
        }
    }

    override fun setLayoutId() = R.layout.activity_withdrawal

    /**
     * 显示提现页信息
     */
    override fun setWithdrawalInfo(info: WithdrawalBean) {
        // The label shows the server string unchanged, while the limit drops the fraction. A null
        // amount shows ￥0 and leaves the limit as it was.
        tvBalance.text = "￥${info.total_amount ?: "0"}"
        info.total_amount?.let { currentTotalBalance = it.toDouble().toInt() } //double -> int
        etInputAlipayName.setText(info.payee_real_name ?: "")
        etInputAlipayAccount.setText(info.payee_account ?: "")
    }

    override fun withdrawalSuccess() {
        showToast("提现成功")
        finish()
    }
}
