/*
 * One screen edits either the password or the nickname, chosen by an int extra read in initView.
 * Each mode shows its own block of the shared layout and uses the title bar's right text as the
 * submit button. That button is clickable only while the mode's fields are non-blank. Submits are
 * checked locally, then handed to UpdatePwdPresenter, which calls setUpdateSuccess on success;
 * that shows a toast and closes the screen.
 */
package com.app.snailrun.setting.update_nick_pwd

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.app.lib_common.base.BaseMvpActivity
import com.app.snailrun.R
import com.app.snailrun.component.utils.UserUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.functions.Function3

class UpdatePwdActivity : BaseMvpActivity<UpdatePwdPresenter>(), IUpdatePwdView {

    // 该Activity用于修改昵称或者修改密码

    companion object {
        const val update_pwd = 1 // 修改密码
        const val update_nick = 2 // 修改昵称

        const val UPDATE_TYPE = "UPDATE_TYPE"

        /**
         * Pass update_pwd or update_nick as updateType; any other value matches no branch in
         * initView, so no block is toggled and no listener is set.
         */
        fun start(context: Context, updateType: Int) {
            val intent = Intent(context, UpdatePwdActivity::class.java)
            intent.putExtra(UPDATE_TYPE, updateType)
            context.startActivity(intent)
        }
    }

    private val mPresenter by lazy { UpdatePwdPresenter() }
    override fun createPresenter() = mPresenter
    /**
     * Lazy, so titleBarView is read on first use rather than at construction; the value is null if
     * titleBarView is null.
     */
    private val tvTitleRight by lazy { titleBarView?.tvRight }

    /**
     * Defaults to password mode and is overwritten from the intent extra in initView.
     */
    private var updateType = update_pwd

    override fun initView(savedInstanceState: Bundle?) {

        // A missing extra falls back to password mode.
        updateType = intent.getIntExtra(UPDATE_TYPE, update_pwd)

        when (updateType) {
            update_pwd -> initUpdatePwdView()
            update_nick -> initUpdateNickView()
        }
    }

    /**
     * 用户设置密码
     */
    private fun initUpdatePwdView() {
        setTitleAndRightText("修改密码", "保存")

        // Both blocks live in the same layout, so visibility alone decides which mode the user
        // sees.
        findViewById<LinearLayout>(R.id.llUpdatePwd).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llUpdateNick).visibility = View.GONE


        KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.etInputOld))

        tvTitleRight?.setOnClickListener {
            val oldPwd = findViewById<EditText>(R.id.etInputOld).text.toString()
            val newPwd1 = findViewById<EditText>(R.id.etInputNew1).text.toString()
            val newPwd2 = findViewById<EditText>(R.id.etInputNew2).text.toString()

            if (oldPwd.isNullOrEmpty() || newPwd1.isNullOrEmpty() || newPwd2.isNullOrEmpty()) {
                showToast("请完善")
                return@setOnClickListener
            }

            // Only the two new entries are compared here; both are still passed on and sent as
            // separate request fields.
            if (newPwd1 != newPwd2) {
                showToast("两次密码输入不一致")
                return@setOnClickListener
            }

            mPresenter.requestUpdatePwd(oldPwd, newPwd1, newPwd2)

        }

        // 联合判断，判断tvTitleRight的可点击性
        Observable.combineLatest(
            RxTextView.textChanges(findViewById<EditText>(R.id.etInputOld)),
            RxTextView.textChanges(findViewById<EditText>(R.id.etInputNew1)),
            RxTextView.textChanges(findViewById<EditText>(R.id.etInputNew2)),
            Function3 { oldPwd: CharSequence, newPwd1: CharSequence, newPwd2: CharSequence ->
                val hasOldPwd = oldPwd.trim().isNotEmpty()
                val hasNewPwd1 = newPwd1.trim().isNotEmpty()
                val hasNewPwd2 = newPwd2.trim().isNotEmpty()
                // combineLatest emits only after every field has produced a value, and textChanges
                // emits the current text on subscribe, so the button state is set at once: three
                // empty fields give false and alpha 0.5.
                return@Function3 hasOldPwd && hasNewPwd1 && hasNewPwd2
            })
            .subscribe {

                // A half-transparent, non-clickable title text serves as the disabled state; full
                // opacity marks it enabled.
                tvTitleRight?.let { tv ->
                    tv.isClickable = it
                    tv.alpha = if (it) 1f else 0.5f
                }
            }
    }

    /**
     * 修改昵称
     */
    private fun initUpdateNickView() {

        setTitleAndRightText("设置昵称", "完成")
        findViewById<LinearLayout>(R.id.llUpdatePwd).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llUpdateNick).visibility = View.VISIBLE

        // Prefills the stored nickname; with no stored user info the field stays empty and the
        // keyboard is not raised.
        val userInfo = UserUtils.getUserInfoBean()
        userInfo?.let {
            findViewById<EditText>(R.id.etInputNick).setText(it.nickname ?: "")
            KeyboardUtils.showSoftInput(findViewById<EditText>(R.id.etInputNick)) // 弹出软键盘
        }

        tvTitleRight?.setOnClickListener {
            val nickname = findViewById<EditText>(R.id.etInputNick).text.toString()
            // The text is sent as typed, without trimming.
            if (nickname.isNotEmpty()) {
                mPresenter.updateNickname(nickname)
            } else {
                showToast("请输入昵称")
            }
        }

        RxTextView.textChanges(findViewById<EditText>(R.id.etInputNick))
            .subscribe {
                // Because textChanges emits the prefilled nickname on subscribe, a non-blank
                // existing nickname enables the button immediately.
                val isEnabled = it.trim().isNotEmpty()
                tvTitleRight?.let { tv ->
                    tv.isClickable = isEnabled
                    tv.alpha = if (isEnabled) 1f else 0.5f
                }
            }
    }

    /**
     * Shared success path for both modes.
     */
    override fun setUpdateSuccess() {
        showToast("修改成功")
        finish()
    }

    override fun setLayoutId() = R.layout.activity_update_pwd


}
