package com.app.snailrun.mine.wallet.coupon_and_detail

import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.net.UserApiHelper

class MyCouponPresenter : BasePresenter<IMyCouponView>() {

    /**
     * One page counter serves both lists; a screen shows only one list, and each refresh asks for
     * page 1 and resets it to 1 when it succeeds.
     */
    private var page: Int = 1
    private var pageSize: Int = 15

    fun requestMyCouponList(isRefresh: Boolean, adapter: MyCouponAdapter) {
        if (isRefresh) {
            mView?.startRefresh()
        }

        val disposable = UserApiHelper.getUserApi()
            .myCouponsList(if (isRefresh) 1 else page, pageSize)
            .compose(RxUtils.resultHandler())
            .doFinally {
                mView?.stopRefresh()
            }
            .subscribe({ list ->
                if (isRefresh) {
                    // Old rows and the page are reset only after a refresh succeeds, so a failed
                    // refresh keeps the previous list and the next page after it.
                    page = 1
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }

                // Incremented only on success, so a failed load-more retries the same page.
                page++

                adapter.addData(list)
                // A page shorter than pageSize is taken as the last one: with pageSize 15, 12
                // items end loading, 15 items allow another request.
                if (list.size < pageSize) {
                    adapter.loadMoreEnd()

                } else {
                    adapter.loadMoreComplete()
                }
            }, {
                errorHandler(it)
                // A failed refresh only stops the spinner; load-more is marked failed only when
                // paging.
                if (!isRefresh) {
                    adapter.loadMoreFail()
                }
            })
        addSubscription(disposable)
    }

    /**
     * Same paging as the coupon list, except the balance response wraps its rows in data.
     */
    fun requestBalanceDetailList(isRefresh: Boolean, adapter: BalanceDetailAdapter) {
        if (isRefresh) {
            mView?.startRefresh()
        }

        val disposable = UserApiHelper.getUserApi()
            .balanceList(if (isRefresh) 1 else page, pageSize)
            .compose(RxUtils.resultHandler())
            .doFinally {
                mView?.stopRefresh()
            }
            .subscribe({ list ->
                if (isRefresh) {
                    page = 1
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }

                page++

                adapter.addData(list.data)
                if (list.data.size < pageSize) {
                    adapter.loadMoreEnd()

                } else {
                    adapter.loadMoreComplete()
                }
            }, {
                errorHandler(it)
                if (!isRefresh) {
                    adapter.loadMoreFail()
                }
            })
        addSubscription(disposable)
    }
}
