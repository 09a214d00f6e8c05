/*
 * Fetches one page of the user's orders for a status through the user API and feeds it into the
 * shared adapter, tracking the next page. A refresh clears the adapter before adding results,
 * while load-more appends, and the adapter is then told whether more pages remain. For refreshes
 * the view's indicator is started, and it is stopped when the request ends.
 */
package com.app.snailrun.mine.order.state

import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.entity.PageResult
import com.app.snailrun.component.entity.user.OrderListBean
import com.app.snailrun.component.net.UserApiHelper
import com.app.snailrun.mine.order.MyOrderAdapter

class OrderStatePresenter : BasePresenter<IOrderStateView>() {

    /**
     * The next page to request. A refresh asks for page 1 and resets it to 1 when it succeeds; it
     * is advanced after each successful response.
     */
    private var page = 1

    /**
     * 请求我的订单列表
     *
     * @param adapter 列表的适配器
     * @param isRefresh 是否是刷新操作
     */
    fun requestMyOrderList(state: String, adapter: MyOrderAdapter, isRefresh: Boolean) {
        if (isRefresh) {
            mView?.startRefresh()
        }
        addSubscription(UserApiHelper.getUserApi()
                .myOrderList(state, if (isRefresh) 1 else page)
                .compose(RxUtils.resultHandler<PageResult<OrderListBean>>())
                .doFinally {
                    // 停止刷新
                    mView?.stopRefresh()
                }
                .subscribe({ result ->
                    if (isRefresh) {
                        page = 1
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    }
                    page++
                    adapter.addData(result.data)
                    // Example: with last_page 3, a refresh leaves page at 2 and keeps load-more
                    // open; after page 3 loads, page is 4 and loading ends.
                    if (page <= result.last_page) {
                        // 表示页数不够，还可以加载下一页
                        adapter.loadMoreComplete()
                        return@subscribe
                    }
                    adapter.loadMoreEnd()
                }, {
                    errorHandler(it)
                    // A failed refresh only reaches errorHandler, so its footer is not marked
                    // failed.
                    if (!isRefresh) adapter.loadMoreFail()
                }))
    }
}
