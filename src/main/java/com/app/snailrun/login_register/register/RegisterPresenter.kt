/*
 * Sends the verification-code request and the register or password-reset request, and reports each
 * outcome to the attached view through mView. The key returned by the code request is kept and
 * sent with the later submit, so getCodeKey must succeed before a submit carries a key.
 */
package com.app.snailrun.login_register.register

import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.abs.AbsCommonPresenter
import com.app.snailrun.component.net.UserApiHelper

class RegisterPresenter : AbsCommonPresenter<IRegisterView>() {

    private var currentVerificationKey: String = ""

    fun getCodeKey(phone: String) {
        // Only the first callback acts: it stores the key and starts the countdown. The second
        // callback is empty, so that outcome changes nothing in the view.
        requestGetCode(phone, {
            currentVerificationKey = it.key
            mView?.startCountdown()
            mView?.sendCodeSuccess()
        }, {

        })
    }

    fun requestUserRegisterOrForgetPwd(inputValueList: List<RegisterInputValue>, isRegister: Boolean, inviteCode: String = "") {
        mView?.showLoadingDialog()
        val paramsMap = HashMap<String, Any>()
        // Fields are read by index 0 to 3, so the list must hold at least four items in the
        // adapter's row order.
        val phone = inputValueList[0].input
        val verificationCode = inputValueList[1].input
        val password = inputValueList[2].input
        paramsMap["phone"] = phone
        paramsMap["verification_key"] = currentVerificationKey
        paramsMap["verification_code"] = verificationCode
        paramsMap["password"] = password
        paramsMap["password_confirmation"] = inputValueList[3].input
        if (isRegister) {
            paramsMap["radio"] = true
            paramsMap["invite_code"] = inviteCode
        }
        addSubscription(
            (if (isRegister) UserApiHelper.getUserApi().userRegister(paramsMap) else UserApiHelper.getUserApi().userForgetPwd(paramsMap))
                .compose(RxUtils.resultHandler())
                .subscribe({
                    if (isRegister) {
                        // Registration then logs in with the phone and password read before the
                        // request. The loading dialog is hidden by the login's finally callback
                        // instead of here.
                        requestUserLogin(phone, password, success = {
                            mView?.registerLoginSuccess()
                        }, fail = {
                            mView?.registerLoginFail()
                        }, finally = {
                            mView?.hideLoadingDialog()
                        })
                    } else {
                        mView?.resetPwdSuccess()
                        mView?.hideLoadingDialog()
                    }
                }, {
                    errorHandler(it)
                    mView?.hideLoadingDialog()
                }))
    }
}
