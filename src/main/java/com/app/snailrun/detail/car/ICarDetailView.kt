/*
 * Callback contract for the car detail screen: car data, subscribe and cancel results, the total
 * amount, coupon paging states and the rent result.
 */
package com.app.snailrun.detail.car

import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.rent.CarDetailBean
import com.app.snailrun.component.entity.user.CouponDetailBean
import com.app.snailrun.component.entity.user.OrderDetailBean

interface ICarDetailView : IBaseView {
    fun setCarDetailData(data:CarDetailBean)
    fun setSubscribeSuccess()
    fun setCancelSubscribeSuccess()
    fun setCalculateTotalAmount(totalAmount:String)
    fun setCouponData(data:List<CouponDetailBean>)
    fun setCouponDataComplete()
    fun setCouponDataFail()
    fun setCouponDataEnd()
    fun setRentCarSuccess(orderDetailBean: OrderDetailBean)
}
