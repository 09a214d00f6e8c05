/*
 * Defines string key constants for the stored user-info JSON and the token.
 */
package com.app.lib_common.constant

object SPConstant {
    const val USER_INFO_JSON = "USER_INFO_JSON"

    //token
    const val TOKEN = "token"
}
