/*
 * Keeps the view from attachView until detachView and collects Rx disposables, which are cleared
 * on detach. Request errors are turned into a code and message and handed to the view.
 */
package com.app.lib_common.base

import com.app.lib_common.net.ApiError
import com.app.lib_common.net.ErrorHandler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

abstract class BasePresenter<V : IBaseView> : IBasePresenter<V> {
    var mView: V? = null
    private var viewWrf: WeakReference<V>? = null
    var mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    override fun attachView(view: V) {
        viewWrf = WeakReference(view)
        mView = viewWrf?.get()
    }

    override fun detachView() {
        if (viewWrf != null) {
            viewWrf?.clear()
        }
        mView = null
        // clear disposes every added subscription but keeps the container usable for a later
        // attach.
        mCompositeDisposable.clear()
    }

    fun addSubscription(disposable: Disposable) {
        mCompositeDisposable.add(disposable)
    }

    fun errorHandler(e: Throwable) {
        val apiError: ApiError = ErrorHandler.handle(e)
        // After detachView mView is null, so the error is dropped.
        mView?.setRequestError(apiError.errorCode, apiError.errorMsg)
    }
}
