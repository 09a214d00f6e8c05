package com.app.snailrun.mine.car

import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.net.UserApiHelper

/**
 * description: 我的车辆Presenter
 */
class MyCarPresenter : BasePresenter<IMyCarView>() {

    /**
     * Next page to fetch, starting at 1; a refresh sets it back to 1.
     */
    private var page: Int = 1

    fun requestMyCarList(adapter: MyCarAdapter, isRefresh: Boolean) {
        if (isRefresh) {
            page = 1
            mView?.startRefresh()
        }

        val disposable = UserApiHelper.getUserApi().myCarList(page)
                .compose(RxUtils.resultHandler())
                .doFinally { mView?.stopRefresh() }
                .subscribe({
                    if (isRefresh) {
                        // Old rows are cleared only after a refresh succeeds, so a failed refresh
                        // keeps the current list.
                        adapter.data.clear()
                    }

                    page++
                    adapter.addData(it.data)

                    // Page was already advanced; with last_page 3, after loading page 3 the page
                    // is 4, so 4 <= 3 is false and loading ends.
                    if (page <= it.last_page) {
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }, {
                    if (!isRefresh) {
                        // A refresh failure has no load-more state to reset, so only paging
                        // requests report it.
                        adapter.loadMoreFail()
                    }

                    errorHandler(it)
                })

        addSubscription(disposable)
    }
}
