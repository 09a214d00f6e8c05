/*
 * Login screen that switches between password login and verification-code login. It asks the
 * presenter to send a code or to log in, and it reacts to the presenter's callbacks. The
 * isCodeLogin flag decides which input row is shown, which field the login-button check reads, and
 * the mode passed with the login request. A combined stream of the three text fields keeps the
 * login button clickable only while the phone field and the active credential field are both
 * non-empty. A successful login and the back key both open the main screen and close this one.
 */
package com.app.snailrun.login_register.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import com.app.snailrun.R
import com.app.snailrun.component.abs.AbsAuthActivity
import com.app.snailrun.home.MainActivity
import com.app.snailrun.login_register.register.RegisterActivity
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.Observable
import io.reactivex.functions.Function3
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : AbsAuthActivity<LoginPresenter>(), ILoginView {

    companion object {
        fun start(context: Context) {
            var intent = Intent(context, LoginActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val mPresenter: LoginPresenter by lazy {
        LoginPresenter()
    }

    // Flipped by tvCodeLogin. It is read when the login request is built and inside the
    // button-enable check.
    private var isCodeLogin = false  // 是否是验证码登录模式
    private var isShowPwd = false   // 输入框密码是否可见

    override fun createPresenter(): LoginPresenter = mPresenter

    override fun initView(savedInstanceState: Bundle?) {
        setTitleBarAttr("登录")
        titleBarView?.ivBack?.visibility = View.GONE
        initListener()
    }

    private fun initListener() {
        // Toggles between plain and masked password display and swaps the eye icon to match.
        ivPwdVisibility.setOnClickListener {
            isShowPwd = !isShowPwd
            if (isShowPwd) {
                etInputPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
                ivPwdVisibility.setImageResource(R.drawable.icon_open_eye)
            } else {
                etInputPassword.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                ivPwdVisibility.setImageResource(R.drawable.icon_close_eye)
            }
            //切换后将EditText光标置于末尾
            etInputPassword.setSelection(etInputPassword.length())
        }

        tvCodeLogin.setOnClickListener {
            isCodeLogin = !isCodeLogin
            if (isCodeLogin) {
                // 密码登录与验证码登录切换
                tvCodeLogin.text = "密码登录"
                rlInputPassword.visibility = View.GONE
                rlInputCode.visibility = View.VISIBLE
                // Clearing the newly shown field also emits a text change, which re-runs the
                // button check with the new mode. Without that emission the button state would not
                // update until the user typed something.
                etInputCode.text = Editable.Factory.getInstance().newEditable("")
                tvForgetPassword.visibility = View.GONE
            } else {
                tvCodeLogin.text = "验证码登录"

                rlInputPassword.visibility = View.VISIBLE
                etInputPassword.text = Editable.Factory.getInstance().newEditable("")
                rlInputCode.visibility = View.GONE
                tvForgetPassword.visibility = View.VISIBLE
            }
        }
        // 忘记密码
        tvForgetPassword.setOnClickListener {
            RegisterActivity.start(this, RegisterActivity.forget_pwd)
        }

        // 发送验证码
        tvSendCode.setOnClickListener {
            val phone = etPhone.text.toString()
            // Only the length is checked here. For example, 10 characters shows the toast, while
            // 11 characters go to the presenter.
            if (phone.length == 11) {
                mPresenter.getCodeKey(phone)
            } else {
                showToast("请输入正确的手机号")
            }
        }

        // 登录
        btnLogin.setOnClickListener {
            // Both the password and the code are sent along with the mode flag.
            mPresenter.startUserLogin(
                etPhone.text.toString(),
                etInputPassword.text.toString(),
                etInputCode.text.toString(),
                isCodeLogin
            )
        }
        // 注册
        btnRegister.setOnClickListener {
            RegisterActivity.start(this, RegisterActivity.register)
        }

        // 设置登录按钮是否可用(判断手机号、密码、验证码是否输入)
        val etPhoneTextChanges = RxTextView.textChanges(etPhone)
        val etInputPasswordTextChanges = RxTextView.textChanges(etInputPassword)
        val etInputCodeTextChanges = RxTextView.textChanges(etInputCode)
        // combineLatest emits only after every field has emitted once. RxTextView emits the
        // current text on subscribe, so the check runs immediately. Example: with a phone number
        // entered, code mode on and an empty code field, the result is false.
        val combineLatestEvents = Observable.combineLatest(
            etPhoneTextChanges,
            etInputPasswordTextChanges,
            etInputCodeTextChanges,
            Function3 { text1: CharSequence, text2: CharSequence, text3: CharSequence ->
                val textPhone = text1.trim().isNotEmpty()
                val textPwd = if (isCodeLogin) text3.trim().isNotEmpty() else text2.trim()
                    .isNotEmpty()
                return@Function3 (textPhone && textPwd)
            })
        combineLatestEvents.subscribe {
            // isClickable is used rather than isEnabled, so the button only dims to half opacity
            // while it is blocked.
            btnLogin.isClickable = it
            btnLogin.alpha = if (it) 1f else 0.5f
        }
    }

    override fun sendCodeSuccess() {
        showToast("验证码发送成功")
    }

    override fun loginSuccess() {
        MainActivity.start(this)
        finish()
    }

    override fun loginFail() {
    }

    // Hands tvSendCode to the base activity's countdown timer.
    override fun startCountdown() {
        startCountDownTimer(tvSendCode)
    }

    override fun setLayoutId(): Int = R.layout.activity_login

    // Back leaves the login screen by opening the main screen instead of only returning to the
    // previous page.
    override fun onBackPressed() {
        super.onBackPressed()
        MainActivity.start(this)
        finish()
    }
}
