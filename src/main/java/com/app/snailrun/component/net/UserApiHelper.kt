/*
 * Calls RetrofitHelper.createApi on every getUserApi call to return a UserApi.
 */
package com.app.snailrun.component.net

import com.app.lib_common.net.RetrofitHelper
import kotlin.jvm.JvmStatic

object UserApiHelper {
    @JvmStatic
    fun getUserApi(): UserApi = RetrofitHelper.createApi(UserApi::class.java)
}
