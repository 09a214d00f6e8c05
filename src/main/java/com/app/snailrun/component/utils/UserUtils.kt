/*
 * Keeps login state in two SharedPreferences stores: the token in the default store through
 * SPStaticUtils, and the user profile as Gson JSON in the store named "user". The login and
 * real-name checks read these values back. loginOut clears both stores, so callers must save the
 * token and profile again after a new login.
 */
package com.app.snailrun.component.utils

import com.app.lib_common.constant.SPConstant
import com.app.snailrun.component.entity.AuthBean
import com.app.snailrun.component.entity.user.UserInfoBean
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.Gson
import kotlin.jvm.JvmStatic

/**
 * 用户工具类
 */
object UserUtils {


    /**
     * 保存用户token
     */
    fun saveUserToken(authBean: AuthBean) {
        SPStaticUtils.put(SPConstant.TOKEN, authBean.access_token)
    }

    /**
     *  用户是否已经登录
     */
    fun isUserLogin(): Boolean {
        val token = SPStaticUtils.getString(SPConstant.TOKEN)
        // A missing token reads back as an empty string, so only a stored non-empty token counts
        // as logged in.
        return token.isNotEmpty()
    }

    /**
     * 保存用户基本信息
     */
    @JvmStatic
    fun saveUserInfoBean(bean: UserInfoBean?) {
        // A null bean is ignored, and any profile saved earlier stays in place.
        if (bean != null) {
            userLoginSP.put(SPConstant.USER_INFO_JSON, Gson().toJson(bean))
        }
    }

    /**
     * 获取用户基本信息
     */
    @JvmStatic
    fun getUserInfoBean(): UserInfoBean? {
        val json = userLoginSP.getString(SPConstant.USER_INFO_JSON, "")
        if (json.isNullOrEmpty()) {
            return null
        }
        return Gson().fromJson(json, UserInfoBean::class.java)
    }

    /**
     * Looked up again on each access, by the store name "user".
     */
    private val userLoginSP: SPUtils
        get() = SPUtils.getInstance("user")

    /**
     * 用户是否完成了实名认证
     */
    fun isUserRealNameAuth(): Boolean {
        val userBean = getUserInfoBean()
        return if (userBean != null) {
            // True only when a cached profile exists and its realname is not null or empty. With
            // no saved profile, the result is false.
            !userBean.realname.isNullOrEmpty()
        } else {
            false
        }
    }

    /**
     * 退出登录，清除保存的数据
     */
    fun loginOut() {
        // Clears the default store (the token) and the "user" store (the cached user info).
        SPStaticUtils.clear()
        userLoginSP.clear()
    }
}
