/*
 * Sends the name and card number to the user API, with null values sent as empty strings, and
 * keeps a loading dialog up until the whole chain ends. After the request succeeds, user info is
 * fetched before success is reported, and a failed fetch is reported as a verification failure.
 */
package com.app.snailrun.mine.user_auth

import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.abs.AbsCommonPresenter
import com.app.snailrun.component.net.UserApiHelper

/**
 * 用户实名认证
 */
class UserAuthPresenter : AbsCommonPresenter<IUserAuthView>() {

    /**
     * 发起用户实名认证请求
     */
    fun requestUserAuth(name: String?, cardNum: String?) {
        mView?.showLoadingDialog()
        val disposable = UserApiHelper.getUserApi()
                .userAuth(name.orEmpty(), cardNum.orEmpty())
                .compose(RxUtils.resultHandler())
                .subscribe({
                    // The dialog is hidden in the final callback, whether the fetch succeeds or
                    // fails.
                    requestGetUserInfo({
                        //获取用户信息成功
                        mView?.setUserAuthSuccess()
                    }, {
                        //获取用户信息失败
                        mView?.setUserAuthFail("获取用户信息失败")
                    }, {
                        //获取用户信息最终回调
                        mView?.hideLoadingDialog()
                    })
                }, {
                    errorHandler(it)
                    mView?.hideLoadingDialog()
                })
        addSubscription(disposable)
    }
}
