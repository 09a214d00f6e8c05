/*
 * Hosts one screen for two flows, registration and forgotten password, chosen by the PAGE_TYPE
 * extra that start puts in the intent. The page type decides how many input rows the adapter gets,
 * whether the bottom button or the title bar's right text submits, and whether the agreement
 * checkbox counts. The input rows live in mInputValueList, which the adapter edits and the checks
 * read by index: rows 0 to 3 are required, and row 0 is the phone number. Results come back
 * through the IRegisterView callbacks.
 */
package com.app.snailrun.login_register.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.lib_common.widget.CustomDecoration
import com.app.snailrun.R
import com.app.snailrun.component.abs.AbsAuthActivity
import com.app.snailrun.home.MainActivity
import com.app.snailrun.mine.instructions.InstructionsActivity

class RegisterActivity : AbsAuthActivity<RegisterPresenter>(), IRegisterView {

    companion object {

        /**
         * These are the page type values carried in PAGE_TYPE. Any other value matches neither
         * branch in initView, so no rows are added.
         */
        const val register = 1
        const val forget_pwd = 2

        const val PAGE_TYPE = "PAGE_TYPE"

        fun start(context: Context, pageType: Int) {
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra(PAGE_TYPE, pageType)
            context.startActivity(intent)
        }

    }

    private val mPresenter: RegisterPresenter by lazy { RegisterPresenter() }
    override fun createPresenter(): RegisterPresenter = mPresenter
    /**
     * One entry per input row, shared by reference with mInputValueAdapter, so text typed in the
     * list is what the checks and the presenter read.
     */
    private val mInputValueList: ArrayList<RegisterInputValue> by lazy { ArrayList() }
    private val mInputValueAdapter: RegisterInputAdapter by lazy { RegisterInputAdapter(mInputValueList) }

    //点击倒计时的验证码按钮
    private lateinit var tvSendCode: TextView

    /**
     * initView overwrites this from the intent and falls back to register when the extra is
     * absent.
     */
    private var currentPageType: Int = register

    /**
     * Only appends: each call adds inputNum empty rows after whatever the list already holds.
     */
    private fun initInputValueView(inputNum: Int) {
        repeat(inputNum) {
            mInputValueList.add(RegisterInputValue("", false))
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_register

    override fun initView(savedInstanceState: Bundle?) {
        currentPageType = intent.getIntExtra(PAGE_TYPE, register)
        initImmersionBar { _, _ -> }
        when (currentPageType) {
            register -> {
                setTitleBarAttr("注册")
                // Register needs a fifth row because its submit call also passes row 4's text.
                initInputValueView(5)
            }
            forget_pwd -> {
                setTitleBarAttr("忘记密码")
                initInputValueView(4)
                // Forget-password hides the agreement and the bottom button, and submits from the
                // title bar's right text instead.
                findViewById<LinearLayout>(R.id.llAgreement).visibility = View.GONE
                findViewById<TextView>(R.id.btnConfirm).visibility = View.GONE
                titleBarView?.setRightText("确定")
            }
        }
        // Rows are created before the adapter is attached, so the list already has its final size
        // when the RecyclerView first binds.
        initRecyclerView()
        setTextViewSpan()
        initListener()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rcInput).apply {
            layoutManager = LinearLayoutManager(this@RegisterActivity)
            addItemDecoration(
                CustomDecoration(
                    this@RegisterActivity,
                    DividerItemDecoration.VERTICAL,
                    R.drawable.divider_vertical_15_interval,
                    0
                )
            )
            adapter = mInputValueAdapter
        }
    }

    private fun initListener() {
        // The adapter hands over the tapped send-code TextView, which is kept so startCountdown
        // can run the timer on it. Row 0 must be exactly 11 characters long before a code is
        // requested. For example, a 10-digit entry only shows a toast.
        mInputValueAdapter.setOnSendCodeClickListener {
            tvSendCode = it
            val phoneNumber = mInputValueAdapter.data[0].input
            if (phoneNumber.length == 11) {
                mPresenter.getCodeKey(phoneNumber)
            } else {
                showToast("请输入正确的手机号")
            }
        }
        // Register path: checkInput(true) also requires the agreement box, and the call sends the
        // true flag plus row 4's text.
        findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            if (checkInput(true)) {
                mPresenter.requestUserRegisterOrForgetPwd(
                    mInputValueList,
                    true,
                    mInputValueList[4].input
                )
            }
        }
        // Forget-password path: only rows 0 to 3 are checked, the agreement is skipped, and the
        // false flag is sent.
        titleBarView?.tvRight?.setOnClickListener {
            if (checkInput(false)) {
                mPresenter.requestUserRegisterOrForgetPwd(
                    mInputValueList,
                    false
                )
            }
        }
        // Ticking the box or editing any row reruns the silent check, so the submit control's look
        // follows the current input.
        findViewById<CheckBox>(R.id.cbAgreement).setOnClickListener {
            checkInput()
        }
        mInputValueAdapter.setOnTextChangeListener {
            checkInput()
        }
        // Sets the starting state, which is dimmed because every row starts empty.
        checkInput()
    }

    /**
     * Silent check that only sets clickability and alpha and shows no toast. For example, on
     * register with rows 0 to 3 filled but the box unticked, the button stays unclickable at alpha
     * 0.5.
     */
    private fun checkInput() {
        var inputEnable = true
        mInputValueList.forEachIndexed { index, value ->
            when (index) {
                in 0..3 -> {
                    if (value.input.isNullOrEmpty()) inputEnable = false
                }
            }
        }
        when (currentPageType) {
            register -> {
                val isAgreed = findViewById<CheckBox>(R.id.cbAgreement).isChecked
                findViewById<TextView>(R.id.btnConfirm).apply {
                    isClickable = inputEnable && isAgreed
                    alpha = if (inputEnable && isAgreed) 1.0F else 0.5F
                }
            }
            else -> {
                titleBarView?.tvRight?.isClickable = inputEnable
                titleBarView?.tvRight?.alpha = if (inputEnable) 1.0F else 0.5F
            }
        }
    }

    /**
     * tvSendCode is assigned only in the send-code tap listener, so reading it before any tap
     * would throw for the uninitialized lateinit property.
     */
    override fun startCountdown() {
        startCountDownTimer(tvSendCode)
    }

    /**
     * Offsets 13 to 17 and 20 to 24 (end exclusive) cover the four characters inside each pair of
     * title brackets, so changing the sentence means recounting them.
     */
    private fun setTextViewSpan() {
        val blueSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_35B496))
        val builder = SpannableStringBuilder()
        builder.append("我已阅读并同意蜗牛快跑的《用户协议》与《隐私政策》")
        builder.setSpan(object :ClickableSpan(){
            override fun onClick(widget: View) {
                InstructionsActivity.start(this@RegisterActivity,InstructionsActivity.agreement)
            }
        }, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Each range gets its own colour span: a span set again only moves to the new range.
        builder.setSpan(blueSpan, 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(object :ClickableSpan(){
            override fun onClick(widget: View) {
                InstructionsActivity.start(this@RegisterActivity,InstructionsActivity.privacy)
            }
        }, 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(ForegroundColorSpan(blueSpan.foregroundColor), 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tvAgreement).run {
            // LinkMovementMethod is what lets the ClickableSpans receive taps.
            movementMethod = LinkMovementMethod.getInstance()
            text = builder
        }
    }

    /**
     * Toasting check used on submit. It stops at the first empty row among rows 0 to 3, so only
     * one message appears, and it tests the agreement box only when isAgreement is true.
     */
    private fun checkInput(isAgreement: Boolean): Boolean {
        repeat(4) {
            if (mInputValueList[it].input.isEmpty()) {
                showToast("请完善信息")
                return false
            }
        }
        if (isAgreement) {
            if (!findViewById<CheckBox>(R.id.cbAgreement).isChecked) {
                showToast("请同意《用户协议》与《隐私政策》")
                return false
            }
        }
        return true
    }

    override fun sendCodeSuccess() {
        showToast("验证码发送成功")
    }

    /**
     * Finishing after opening the main screen removes registration from the back stack.
     */
    override fun registerLoginSuccess() {
        showToast("注册成功")
        //开启首页
        MainActivity.start(this)
        finish()
    }

    override fun registerLoginFail() {
        showToast("注册成功")
        finish()
    }

    override fun resetPwdSuccess() {
        showToast("修改成功")
        finish()
    }
}
