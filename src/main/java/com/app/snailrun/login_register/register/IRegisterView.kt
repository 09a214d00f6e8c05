/*
 * Callbacks the registration screen implements to show code, registration and reset outcomes.
 */
package com.app.snailrun.login_register.register

import com.app.lib_common.base.IBaseView

interface IRegisterView : IBaseView{

    fun sendCodeSuccess()
    fun startCountdown()
    fun registerLoginSuccess()
    fun registerLoginFail()
    fun resetPwdSuccess()

}
