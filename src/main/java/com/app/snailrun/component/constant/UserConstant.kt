package com.app.snailrun.component.constant

/**
 * 个人信息相关常量
 */
object UserConstant {

    // 登录的用户信息
    /**
     * 姓名
     */
    const val USER_REAL_NAME: String = "USER_REAL_NAME"

}
