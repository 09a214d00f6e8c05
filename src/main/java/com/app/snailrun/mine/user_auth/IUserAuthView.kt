/*
 * Callbacks through which the presenter reports a real-name verification result.
 */
package com.app.snailrun.mine.user_auth

import com.app.lib_common.base.IBaseView

interface IUserAuthView : IBaseView {
    fun setUserAuthSuccess()
    fun setUserAuthFail(failMsg: String)
}
