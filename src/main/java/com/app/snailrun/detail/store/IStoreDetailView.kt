/*
 * Receives the loaded store info for display.
 */
package com.app.snailrun.detail.store

import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.rent.StoreInfoBean

interface IStoreDetailView :IBaseView{
    fun setStoreInfo(data:StoreInfoBean)
}
