/*
 * Fetches a store's details by id and moves the view from loading to content with the store info
 * on success, or to the error view on failure.
 */
package com.app.snailrun.detail.store

import com.app.snailrun.component.abs.AbsCommonPresenter

class StoreDetailPresenter : AbsCommonPresenter<IStoreDetailView>() {
    fun getStoreInfo(storeId : String){
        mView?.showLoadingView()
        requestStoreInfo(storeId,{
            mView?.showContentView()
            mView?.setStoreInfo(it)
        },{
            mView?.showErrorView()
        },{

        })
    }
}
