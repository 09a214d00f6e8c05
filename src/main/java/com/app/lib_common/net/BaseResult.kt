package com.app.lib_common.net

/**
 * Envelope of every response of the app's server: {code, msg, data}. A code equal to
 * UrlConstant.REQUEST_SUCCESS means success; data may be null. Covariant so a BaseResult<Any> is
 * also a BaseResult<Any?>.
 */
class BaseResult<out T>(val code: Int, val msg: String?, val data: T?)
