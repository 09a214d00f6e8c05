/*
 * Contract binding a presenter to its view for one attach-detach span.
 */
package com.app.lib_common.base

interface IBasePresenter<V> {
    fun attachView(view: V)
    fun detachView()
}
