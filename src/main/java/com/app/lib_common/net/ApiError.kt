package com.app.lib_common.net

/**
 * 服务器返回不正常
 */
data class ApiError(val errorCode: Int, val errorMsg: String) : RuntimeException()
