/*
 * Real-name verification screen that reads a name and an ID card number and passes them, trimmed,
 * to UserAuthPresenter when the commit button is tapped. The presenter answers through
 * setUserAuthSuccess, which toasts and closes the screen, or setUserAuthFail, which only toasts
 * the message. The commit button accepts taps and is fully opaque only while both fields hold
 * non-blank text.
 */
package com.app.snailrun.mine.user_auth

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.widget.FixedCursorEditText
import com.app.snailrun.R
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

/**
 * 用户实名认证界面
 */
class UserAuthActivity : BaseMvpActivity<UserAuthPresenter>(), IUserAuthView {

    /**
     * Lazy, so createPresenter and the click handler use the same presenter instance.
     */
    private val mPresenter: UserAuthPresenter by lazy { UserAuthPresenter() }

    override fun createPresenter(): UserAuthPresenter = mPresenter

    private var isFront = false

    override fun setLayoutId(): Int = R.layout.activity_user_auth

    override fun initView(savedInstanceState: Bundle?) {
        setTitleBarAttr("实名认证")
        initListener()
    }

    @SuppressLint("CheckResult")
    private fun initListener() {
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            //发起用户审核请求
            mPresenter.requestUserAuth(findViewById<FixedCursorEditText>(R.id.etRealName).text?.trim().toString(),
                    findViewById<FixedCursorEditText>(R.id.etCardNum).text?.trim().toString())
        }
        val source1 = RxTextView.textChanges(findViewById<FixedCursorEditText>(R.id.etRealName))
        val source2 = RxTextView.textChanges(findViewById<FixedCursorEditText>(R.id.etCardNum))
        // RxTextView.textChanges emits the current text on subscribe, so the button state is set
        // at once: two empty fields give false.
        Observable.combineLatest(source1, source2, BiFunction<CharSequence, CharSequence, Boolean> { result1, result2 ->
            return@BiFunction result1.trim().isNotEmpty() && result2.trim().isNotEmpty()
        }).subscribe(Consumer {
            findViewById<TextView>(R.id.tvCommit).isClickable = it
            // A blank name with a filled card number gives 0.5 opacity.
            findViewById<TextView>(R.id.tvCommit).alpha = if (it) 1.0f else 0.5f
        })
    }

    /**
     * 实名认证成功
     */
    override fun setUserAuthSuccess() {
        showToast("提交审核成功")
        finish()
    }

    /**
     * 实名认证失败
     */
    override fun setUserAuthFail(failMsg: String) {
        showToast(failMsg)
    }

    companion object {

        /**
         * Activity启动入口
         */
        fun start(context: Context) {
            val intent = Intent(context, UserAuthActivity::class.java)
            context.startActivity(intent)
        }
    }

}
