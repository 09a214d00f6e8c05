/*
 * Sends nickname and password changes and reports success to the view. Nickname changes use the
 * base class's requestModifyUserInfo with an empty fail callback. Password changes show a loading
 * dialog, post three fields through UserApiHelper, and pass errors to errorHandler.
 */
package com.app.snailrun.setting.update_nick_pwd

import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.abs.AbsCommonPresenter
import com.app.snailrun.component.net.UserApiHelper
import java.util.HashMap

class UpdatePwdPresenter : AbsCommonPresenter<IUpdatePwdView>() {

    fun updateNickname(new: String) {

        requestModifyUserInfo(new, success = {
            mView?.setUpdateSuccess()
        }, fail = {})

    }

    fun requestUpdatePwd(oldPwd: String, newPwd1: String, newPwd2: String) {
        mView?.showLoadingDialog()
        val params = HashMap<String, String>()
        params["oldPwd"] = oldPwd
        params["newPwd"] = newPwd1
        params["password_confirmation"] = newPwd2

        // doFinally hides the dialog whether the request succeeds or fails.
        addSubscription(
            UserApiHelper.getUserApi().updatePwd(params)
                .compose(RxUtils.resultHandler())
                .doFinally { mView?.hideLoadingDialog() }
                .subscribe({

                    mView?.setUpdateSuccess()

                }, {
                    errorHandler(it)
                })
        )
    }
}
