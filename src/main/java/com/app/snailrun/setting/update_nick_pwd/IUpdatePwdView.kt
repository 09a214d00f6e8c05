/*
 * Callback contract through which the presenter reports a successful profile update.
 */
package com.app.snailrun.setting.update_nick_pwd

import com.app.lib_common.base.IBaseView

interface IUpdatePwdView : IBaseView {

    fun setUpdateSuccess()
}
