/*
 * Shows the user's wallet: the balance, deposit records with refund actions, and links to
 * withdrawal, coupons and balance details. The presenter reloads the data on every resume and
 * pushes it back through the view methods. A refund confirmed in a dialog goes to the presenter,
 * and success triggers a reload so the row shows its new status.
 */
package com.app.snailrun.mine.wallet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.widget.dialog.CancelOrOkDialog
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.DepositBean
import com.app.snailrun.mine.wallet.coupon_and_detail.MyCouponActivity
import com.app.snailrun.mine.wallet.withdrawal.WithdrawalActivity

class MyWalletActivity : BaseMvpActivity<MyWalletPresenter>(), IMyWalletView {


    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyWalletActivity::class.java))
        }
    }

    /**
     * createPresenter returns this same instance, so the listeners and view callbacks all use one
     * presenter.
     */
    private val mPresenter by lazy { MyWalletPresenter() }
    private val mDepositList by lazy { arrayListOf<DepositBean>() }
    /**
     * The adapter is built over mDepositList itself, so setDepositList changes the rows by editing
     * that list.
     */
    private val mDepositAdapter by lazy { DepositAdapter(mDepositList) }

    override fun setLayoutId(): Int {
        return R.layout.activity_my_wallet
    }

    override fun createPresenter(): MyWalletPresenter {
        return mPresenter
    }

    override fun initView(savedInstanceState: Bundle?) {
        setTitleBarAttr("我的钱包")
        titleBarView?.tvRight?.visibility = View.VISIBLE
        titleBarView?.tvRight?.text = "明细"
        titleBarView?.tvRight?.setTextColor(ContextCompat.getColor(this,R.color.color_999999))
        titleBarView?.tvRight?.setBackgroundColor(ContextCompat.getColor(this,R.color.white))
        initRecyclerView()
        initListener()
    }

    //押金记录RecyclerView
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rcDeposit).apply {
            layoutManager = LinearLayoutManager(this@MyWalletActivity)
            adapter = mDepositAdapter
        }
    }

    private fun initListener() {
        findViewById<TextView>(R.id.tvWithdrawal).setOnClickListener {
            WithdrawalActivity.start(this)
        }
        mDepositAdapter.setOnItemChildClickListener { _, _, position ->
            if (mDepositList[position].refund_status == "pending") {
                CancelOrOkDialog(this, "退押金", "本次订单押金共￥${mDepositList[position].deposit}，是否确认退还").apply {
                    setOnConfirmClickListener {
                        // mDepositAdapter.data is the same list as mDepositList, so position picks
                        // the row whose amount the dialog showed.
                        mPresenter.asyncRefundDeposit(mDepositAdapter.data[position].id)
                    }
                }.show()
            }
        }
        findViewById<RelativeLayout>(R.id.rlCoupon).setOnClickListener {
            MyCouponActivity.start(this, MyCouponActivity.coupon)
        }
        // Retry from the error view repeats the full wallet load.
        statusView?.setOnRetryClickListener {
            mPresenter.requestMyWallet()
        }
        titleBarView?.tvRight?.setOnClickListener {
            MyCouponActivity.start(this, MyCouponActivity.balance_detail)
        }
    }

    override fun setDepositList(data: List<DepositBean>) {
        mDepositList.clear()
        // the list is shared with the adapter, so tell it the old rows are gone
        mDepositAdapter.notifyDataSetChanged()
        // addData appends the new records to the now empty shared list and refreshes the rows.
        mDepositAdapter.addData(data)
    }

    override fun setTotalBalance(totalNum: String) {
        findViewById<TextView>(R.id.tvBalance).text = totalNum
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the balance and deposits whenever the screen comes back, for
        // example after a withdrawal.
        mPresenter.requestMyWallet()
    }

    override fun refundDepositSuccess() {
        showToast("申请成功")
        // Reload so the row shows the status the server now reports.
        mPresenter.requestMyWallet()
    }

    override fun refundDepositFail() {

    }
}
