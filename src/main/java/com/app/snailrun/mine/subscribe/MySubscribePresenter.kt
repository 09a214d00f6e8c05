package com.app.snailrun.mine.subscribe

import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.net.UserApiHelper
import io.reactivex.functions.Consumer

class MySubscribePresenter:BasePresenter<IMySubscribeView>() {
    //页码
    private var page = 1

    /**
     * isRefresh asks for page 1, and resets page to 1 and clears old rows on success; otherwise the
     * next page is appended.
     */
    fun requestMySubscribeList(adapter:MySubscribeAdapter,isRefresh:Boolean){
        if(isRefresh){
            mView?.startRefresh()
        }

        addSubscription(UserApiHelper.getUserApi()
            .mySubscribeList(if(isRefresh) 1 else page)
            .compose(RxUtils.resultHandler())
            .doFinally{
                mView?.stopRefresh()
            }
            .subscribe(Consumer{result ->
                if(isRefresh){
                    page = 1
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }
                // page now points at the next page to request, e.g. after loading page 1 it is 2.
                page++
                adapter.addData(result.data)

                // Compares the next page number with last_page, so with last_page 3 loading stops
                // after page 3.
                if(page <= result.last_page){
                    adapter.loadMoreComplete()
                }else{
                    adapter.loadMoreEnd()
                }
            },Consumer{e ->
                errorHandler(e)

                // A failed refresh only stops the spinner; a failed load-more lets the adapter
                // offer a retry.
                if(!isRefresh){
                    adapter.loadMoreFail()
                }
            }))
    }
}
