package com.app.snailrun.mine.car

import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.net.UserApiHelper

/**
 * description: 我的车辆Presenter
 */
class MyCarPresenter : BasePresenter<IMyCarView>() {

    /**
     * Next page to fetch, starting at 1; a refresh asks for page 1 and sets it back to 1 when it
     * succeeds.
     */
    private var page: Int = 1

    fun requestMyCarList(adapter: MyCarAdapter, isRefresh: Boolean) {
        if (isRefresh) {
            mView?.startRefresh()
        }

        val disposable = UserApiHelper.getUserApi().myCarList(if (isRefresh) 1 else page)
                .compose(RxUtils.resultHandler())
                .doFinally { mView?.stopRefresh() }
                .subscribe({
                    if (isRefresh) {
                        // Old rows and the page are reset only after a refresh succeeds, so a
                        // failed refresh keeps the current list and the next page after it.
                        page = 1
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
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
