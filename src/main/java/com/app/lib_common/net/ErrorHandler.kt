package com.app.lib_common.net

import retrofit2.HttpException
import java.io.IOException

/**
 * Turns any request failure into an ApiError whose message can be shown to the user.
 */
object ErrorHandler {

    /**
     * An ApiError passes through unchanged, keeping the server's code and message; only HTTP 401
     * maps to TOKEN_EXPIRE.
     */
    fun handle(e: Throwable): ApiError = when (e) {
        is ApiError -> e
        is HttpException ->
            if (e.code() == 401) ApiError(ErrorStatus.TOKEN_EXPIRE, "登录已失效，请重新登录")
            else ApiError(ErrorStatus.SERVER_ERROR, "服务器出错(${e.code()})，请稍后重试")
        is IOException -> ApiError(ErrorStatus.NETWORK_ERROR, "网络连接失败，请检查网络")
        else -> ApiError(ErrorStatus.UNKNOWN_ERROR, "未知错误")
    }
}
