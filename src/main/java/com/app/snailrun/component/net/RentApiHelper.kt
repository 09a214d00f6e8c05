/*
 * Calls RetrofitHelper.createApi on every getRentApi call to return a RentApi.
 */
package com.app.snailrun.component.net

import com.app.lib_common.net.RetrofitHelper
import kotlin.jvm.JvmStatic

object RentApiHelper {
    @JvmStatic
    fun getRentApi(): RentApi = RetrofitHelper.createApi(RentApi::class.java)
}
