package com.app.lib_common.net

import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

object RxUtils {

    /**
     * Runs the request on the IO scheduler and delivers its data on the main thread. A code other
     * than REQUEST_SUCCESS becomes ApiError(code, msg); a rejected token (TOKEN_EXPIRE or HTTP 401)
     * also posts ReloginEvent. RxJava cannot emit null, so an empty data is replaced by a plain
     * object where T accepts one (the BaseResult<Any> endpoints) and is an error otherwise.
     */
    inline fun <reified T> resultHandler(): ObservableTransformer<BaseResult<T?>, T> {
        val placeholder = Any()
        // Any() passes the reified check only when T is Any or Any?, so every other T gets null
        // and empty data becomes an error.
        return unwrap(if (placeholder is T) placeholder else null)
    }

    /**
     * Needed because the public inline resultHandler is inlined into callers outside this module.
     */
    @PublishedApi
    internal fun <T> unwrap(emptyData: T?): ObservableTransformer<BaseResult<T?>, T> =
        ObservableTransformer { upstream ->
            upstream.map { result ->
                if (result.code != UrlConstant.REQUEST_SUCCESS) {
                    throw ApiError(result.code, result.msg.orEmpty())
                }
                // Real data wins, then the placeholder, then the error.
                result.data ?: emptyData ?: throw ApiError(ErrorStatus.SERVER_ERROR, "服务器返回数据为空")
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    // This only posts the event; the error still reaches the subscriber.
                    if (ErrorHandler.handle(it).errorCode == ErrorStatus.TOKEN_EXPIRE) {
                        EventBus.getDefault().post(ReloginEvent())
                    }
                }
        }

    /**
     * Only switches threads: subscribe on IO, observe on the main thread.
     */
    fun <T> rxIoToMain(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
