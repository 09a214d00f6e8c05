/*
 * Drives the login screen. A code request stores the key the server returns, and every later login
 * call sends that stored key along with the phone, password and code, reporting the outcome back
 * to the view.
 */
package com.app.snailrun.login_register.login

import com.app.snailrun.component.abs.AbsCommonPresenter

class LoginPresenter : AbsCommonPresenter<ILoginView>() {

    /**
     * Holds the key from the latest successful code request. Login sends it as it stands, so a
     * code login needs getCodeKey to have succeeded first.
     */
    private var currentVerificationKey = ""

    fun getCodeKey(phone: String) {
        requestGetCode(phone,
            success = {
                currentVerificationKey = it.key
                mView?.startCountdown()
                mView?.sendCodeSuccess()
            },
            fail = {})
    }

    fun startUserLogin(
        phone: String,
        pwd: String,
        verCode: String,
        isCodeLogin: Boolean,
    ) {
        mView?.showLoadingDialog()
        // The loading dialog shown above is hidden in finally whether login succeeds or
        // fails.
        requestUserLogin(
            phone,
            pwd,
            verCode,
            currentVerificationKey,
            isCodeLogin,
            success = {
                mView?.loginSuccess()
            },
            fail = {
                mView?.loginFail()
            },
            finally = {
                mView?.hideLoadingDialog()
            }
        )
    }

}
