package com.app.lib_common.net

object UrlConstant {

    /**
     * Mutable, unlike dev_url, so the base address can be switched at runtime.
     */
    var BASE_URL: String = "https://admin.app.example/api/v1/"

    /**
     * Host of the car track service (history/query.do), switchable like BASE_URL.
     */
    var TRACK_URL: String = "https://znopenapi.uqbike.com/"

    /**
     * 开发url
     */
    const val dev_url: String = "https://admin.app.example/api/v1/"

    /**
     * 请求成功的
     */
    const val REQUEST_SUCCESS = 200


}
