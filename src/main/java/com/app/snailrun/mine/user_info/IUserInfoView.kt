/*
 * Callbacks a presenter uses to refresh and confirm profile edits.
 */
package com.app.snailrun.mine.user_info

import com.app.lib_common.base.IBaseView

interface IUserInfoView : IBaseView {
    // 设置用户信息
    fun setUserInfo()

    // 修改用户信息成功
    fun modifyUserInfoSuccess()
}
