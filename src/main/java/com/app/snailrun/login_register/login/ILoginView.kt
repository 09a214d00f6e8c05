/*
 * Callbacks the login presenter uses to report code sending, login results and countdown start.
 */
package com.app.snailrun.login_register.login

import com.app.lib_common.base.IBaseView

interface ILoginView : IBaseView {

    // 请求验证码成功
    fun sendCodeSuccess()

    // 登录成功
    fun loginSuccess()

    // 登录失败
    fun loginFail()

    // 开始定时器
    fun startCountdown()
}
