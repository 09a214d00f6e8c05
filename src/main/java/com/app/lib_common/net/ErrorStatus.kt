package com.app.lib_common.net

/**
 * Local error codes in the 1400–1800 range, distinct from the success code 200.
 */
object ErrorStatus {

    /**
     * 错误码
     * */
    const val NETWORK_ERROR = 1400 // 网络错误

    const val SERVER_ERROR = 1500 //服务器出错

    const val UNKNOWN_ERROR = 1600 //未知的错误

    const val GET_PROVINCE_ERROR = 1700 //获取省市区错误

    const val TOKEN_EXPIRE = 1800 //token失效重新登录

}
