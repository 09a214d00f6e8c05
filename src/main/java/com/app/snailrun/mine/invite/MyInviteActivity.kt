/*
 * Invite screen that loads the user's invite statistics and fills three text views with them. The
 * lazily built presenter is the instance handed to the base class by createPresenter and also the
 * one initView asks for data. The result returns through setInviteData. The invite button opens an
 * InviteDialog. The dialog's own invite action, like the rule link, only shows a toast.
 */
package com.app.snailrun.mine.invite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.app.lib_common.base.BaseMvpActivity
import com.app.snailrun.R
import com.app.snailrun.component.dialog.InviteDialog
import com.app.snailrun.component.entity.user.InviteBean

class MyInviteActivity: BaseMvpActivity<MyInvitePresenter>(), IMyInviteView {


    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context, MyInviteActivity::class.java))
        }
    }

    private val mPresenter:MyInvitePresenter by lazy{ MyInvitePresenter() }


    private val inviteDialog: InviteDialog by lazy {
        InviteDialog(this)
    }


    /**
     * Returns the lazy instance, so repeated calls and requestMyInvite share one presenter.
     */
    override fun createPresenter(): MyInvitePresenter {
        return mPresenter
    }

    override fun initView(savedInstanceState: Bundle?) {

        setTransparentStatusBar(findViewById<RelativeLayout>(R.id.rlBg))

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.btnInvite).setOnClickListener {
            // Skips show() while the dialog is already up, so rapid taps do not stack it.
            if (inviteDialog.isShowing.not()){
                inviteDialog.show()
            }
        }

        //活动规则
        findViewById<TextView>(R.id.tvActRule).setOnClickListener {
            showToast("敬请期待")
        }

        // Touching inviteDialog here builds it, even before the invite button is tapped.
        inviteDialog.setOnInviteClickListener {
            //邀请好友
            showToast("敬请期待")

        }


        // Runs at the end of initView, once the click handlers are set.
        mPresenter.requestMyInvite()

    }

    /**
     * Called by the presenter on success; each field is written straight into its TextView.
     */
    override fun setInviteData(data: InviteBean) {

        //邀请好友数
        findViewById<TextView>(R.id.tvInviteFriendNum).text = data.invite_count


        //已激活朋友数
        findViewById<TextView>(R.id.tvActivatedFriendNum).text = data.invite_active_count

        //获得金额
        findViewById<TextView>(R.id.tvGetMoney).text = data.amount
    }





    override fun setLayoutId(): Int {
        return R.layout.activity_my_invite
    }

    override fun titleVisible(): Boolean {
        return false
    }
}
