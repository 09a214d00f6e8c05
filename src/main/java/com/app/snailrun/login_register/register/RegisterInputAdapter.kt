/*
 * Binds the rows of a phone sign-up or password-reset form, and chooses each row's hint, input
 * type, length limit and extra controls by its adapter position rather than by the item. Typed
 * text is written straight back into the bound RegisterInputValue. The list passed in therefore
 * holds the form's live state, and a caller can read it at any time. Two callbacks, supplied
 * through the setters, report taps on the send-code button and every text change.
 */
package com.app.snailrun.login_register.register

import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.app.snailrun.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RegisterInputAdapter(data: List<RegisterInputValue>) : BaseQuickAdapter<RegisterInputValue, BaseViewHolder>(R.layout.item_register_input_view, data) {

    /**
     * Both listeners are lateinit and are checked with isInitialized before each call, so a tap or
     * edit that happens before its setter runs is ignored.
     */
    private lateinit var onSendCodeListener: ((TextView) -> Unit)
    private lateinit var onTextChangeListener: (() -> Unit)

    override fun convert(helper: BaseViewHolder, item: RegisterInputValue) {
        // The position alone decides the row's role in the when below, so the data list must be
        // ordered the way the presenter reads it.
        val adapterPosition = helper.adapterPosition
        val etInfoInput: EditText = helper.getView(R.id.etInfoInput)
        val tvSendCode: TextView = helper.getView(R.id.tvSendCode)
        val ivOpenPwd: ImageView = helper.getView(R.id.ivOpenPwd)

        // The stored value is written back before the watcher is attached below, so restoring text
        // on rebind does not trigger the change callback from this bind; the watcher of the row's
        // earlier bind is removed first, so it writes into no other item.
        (etInfoInput.tag as? TextWatcher)?.let { etInfoInput.removeTextChangedListener(it) }
        etInfoInput.setText(item.input ?: "")
        // Both password rows share this block: it starts the field masked and shows the eye
        // toggle. The toggle flips the item's isShowPwd flag, so the visibility choice is stored
        // in the data item rather than the view.
        val setPasswordTransform = {
            etInfoInput.inputType = InputType.TYPE_CLASS_TEXT
            etInfoInput.transformationMethod = PasswordTransformationMethod.getInstance()
            ivOpenPwd.visibility = View.VISIBLE
            ivOpenPwd.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    item.isShowPwd = !item.isShowPwd
                    if (item.isShowPwd) {
                        etInfoInput.transformationMethod = HideReturnsTransformationMethod.getInstance()
                        ivOpenPwd.setImageResource(R.drawable.icon_open_eye)
                    } else {
                        etInfoInput.transformationMethod = PasswordTransformationMethod.getInstance()
                        ivOpenPwd.setImageResource(R.drawable.icon_close_eye)
                    }
                    // Changing the transformation method moves the cursor, so it is put back after
                    // the last character.
                    etInfoInput.setSelection(etInfoInput.length())
                }
            })
        }
        // Rows: 0 phone, 1 verification code, 2 new password, 3 password confirmation, 4 invite code
        when (adapterPosition) {
            0 -> {
                etInfoInput.hint = "请输入手机号"
                etInfoInput.inputType = InputType.TYPE_CLASS_PHONE
                // Assigning filters replaces any left from an earlier bind of this view, and typed
                // or pasted text is cut at 11 characters.
                etInfoInput.filters = arrayOf(InputFilter.LengthFilter(11))
            }
            1 -> {
                etInfoInput.hint = "请输入验证码"
                etInfoInput.inputType = InputType.TYPE_CLASS_NUMBER
                // Codes are limited to six characters.
                etInfoInput.filters = arrayOf(InputFilter.LengthFilter(6))
                tvSendCode.visibility = View.VISIBLE
                helper.addOnClickListener(R.id.tvSendCode)
                tvSendCode.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (this@RegisterInputAdapter::onSendCodeListener.isInitialized) {
                            this@RegisterInputAdapter.onSendCodeListener.invoke(tvSendCode)
                        }
                    }
                })
            }
            2 -> {
                etInfoInput.hint = "请输入新密码"
                setPasswordTransform()
            }
            3 -> {
                etInfoInput.hint = "请确认新密码"
                setPasswordTransform()
            }
            4 -> {
                etInfoInput.hint = "邀请码(选填)"
                etInfoInput.inputType = InputType.TYPE_CLASS_TEXT
            }
        }

        // A new watcher is added on every bind and kept in the view's tag, and it writes into the
        // item it was bound with.
        etInfoInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Null and empty text both store an empty string, so after any edit the item's
                // input is not null.
                if (s == null || s.isEmpty()) {
                    item.input = ""
                } else {
                    item.input = s.toString()
                }
                // This runs after item.input is updated, so a listener that reads the list sees
                // the new value.
                if (this@RegisterInputAdapter::onTextChangeListener.isInitialized) {
                    this@RegisterInputAdapter.onTextChangeListener.invoke()
                }
            }
        }.also { etInfoInput.tag = it })
    }

    fun setOnSendCodeClickListener(onSendCodeListener: (TextView) -> Unit) {
        this.onSendCodeListener = onSendCodeListener
    }

    fun setOnTextChangeListener(onTextChangeListener: () -> Unit) {
        this.onTextChangeListener = onTextChangeListener
    }
}
