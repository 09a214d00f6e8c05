package com.app.lib_common.net

import com.app.lib_common.constant.SPConstant
import com.blankj.utilcode.util.SPStaticUtils
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    /**
     * Adds "Authorization: Bearer <token>" when a token is stored under "token" in the default
     * preferences (see UserUtils.saveUserToken).
     */
    private val client: OkHttpClient by lazy {
        // One client is built on first use and shared by every service created here.
        OkHttpClient.Builder()
            .addInterceptor { chain ->
                val token = SPStaticUtils.getString(SPConstant.TOKEN)
                // The token is read on every request, so login or logout applies without
                // rebuilding the client. An empty value sends no header.
                val request = if (token.isEmpty()) chain.request()
                else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
                chain.proceed(request)
            }
            .build()
    }

    /**
     * Creates the service on baseUrl; the default reads UrlConstant.BASE_URL at each call, so a
     * changed BASE_URL applies to services created afterwards.
     */
    fun <T> createApi(service: Class<T>, baseUrl: String = UrlConstant.BASE_URL): T =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)
}
