/*
 * Presenter for the car detail screen. Each method calls one rent API endpoint, passes the
 * response through RxUtils.resultHandler and reports the result to the view; each subscription is
 * registered through addSubscription. Detail loading drives the page's loading, content and error
 * views, while the actions show a loading dialog that doFinally hides. Coupon loading keeps a page
 * counter across calls to support load-more, and each view call here goes through mView?.
 */
package com.app.snailrun.detail.car

import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.abs.AbsCommonPresenter
import com.app.snailrun.component.entity.PageResult
import com.app.snailrun.component.entity.rent.CarCalculateAmountBean
import com.app.snailrun.component.entity.rent.CarDetailBean
import com.app.snailrun.component.entity.user.CouponBelongEntity
import com.app.snailrun.component.entity.user.OrderDetailBean
import com.app.snailrun.component.net.RentApiHelper

/**
 *  车辆详情presenter
 */
class CarDetailPresenter : AbsCommonPresenter<ICarDetailView>() {

    /**
     * Next coupon page to request. It starts at 1 and goes up by one after each successful coupon
     * response.
     */
    private var page = 1

    fun requestCarDetail(storeId: String, carCategoryId: String) {
        // Uses the page status views instead of the loading dialog, so a failure shows the error
        // view, whose retry calls this method again.
        mView?.showLoadingView()
        val disposable = RentApiHelper.getRentApi().carDetail(storeId, carCategoryId)
            .compose(RxUtils.resultHandler<CarDetailBean>())
            .subscribe({
                mView?.showContentView()
                mView?.setCarDetailData(it)
            }, {
                mView?.showErrorView()
                errorHandler(it)
            })
        addSubscription(disposable)
    }

    fun requestSubscribeCar(storeId: String, carCategoryId: String) {
        mView?.showLoadingDialog()
        val disposable = RentApiHelper.getRentApi().subscribeCar(storeId, carCategoryId)
            .compose(RxUtils.resultHandler<Any?>())
            .doFinally {
                mView?.hideLoadingDialog()
            }
            .subscribe({
                mView?.setSubscribeSuccess()
            }, {
                errorHandler(it)
            })
        addSubscription(disposable)
    }

    fun getCancelSubscribe(orderId: String) {
        // Passes an empty failure callback, so a failed cancel reaches the view only through
        // whatever the called method itself does.
        requestCancelSubscribeCar(orderId, {
            mView?.setCancelSubscribeSuccess()
        }, {})
    }

    fun requestRentCar(
        carId: String,
        orderType: String,
        rentMonth: String,
        couponId: String = ""
    ) {
        mView?.showLoadingDialog()
        val requestParam = HashMap<String, Any>()
        requestParam["product_id"] = carId
        requestParam["order_type"] = orderType
        requestParam["month"] = rentMonth
        // coupon_id is sent only when a coupon was chosen; an empty id means none.
        if (couponId.isNotEmpty()) {
            requestParam["coupon_id"] = couponId
        }
        val disposable = RentApiHelper.getRentApi().rentCar(requestParam)
            .compose(RxUtils.resultHandler<OrderDetailBean>())
            .doFinally {
                mView?.hideLoadingDialog()
            }
            .subscribe({
                mView?.setRentCarSuccess(it)
            }, {
                errorHandler(it)
            })
        addSubscription(disposable)
    }

    fun requestCarCoupon(categoryId: String) {
        mView?.showLoadingDialog()

        val disposable =
            RentApiHelper.getRentApi().carCoupon(categoryId, page)
                .compose(RxUtils.resultHandler<PageResult<CouponBelongEntity>>())
                .doFinally {
                    mView?.hideLoadingDialog()
                }.subscribe({
                    // The page number is increased before the last_page check, so after loading
                    // page 1 of 1, page is 2, and 2 <= 1 is false, so the end is reported.
                    page++
                    if (it.data.isNotEmpty()) {
                        // Only the first group's coupons are passed on. An empty result skips
                        // setCouponData, so no dialog is created from it.
                        mView?.setCouponData(it.data[0].coupons)
                    }
                    // For example, with last_page 3, page is 3 after page 2 loads, so load-more
                    // stays open.
                    if (page <= it.last_page) {
                        //有下一页
                        mView?.setCouponDataComplete()
                    } else {
                        //没有下一页了
                        mView?.setCouponDataEnd()
                    }
                }, {
                    errorHandler(it)
                    // A failure while page is still 1 does not report a load-more failure to the
                    // view. Later failures mark load-more as failed, and the page is not advanced.
                    if (page != 1) {
                        //加载错误
                        mView?.setCouponDataFail()
                    }
                })
        addSubscription(disposable)
    }

    fun requestGetCoupon(couponId: String, getSuccess: () -> Unit) {
        mView?.showLoadingDialog()
        val disposable =
            RentApiHelper.getRentApi().getCoupon(couponId)
                .compose(RxUtils.resultHandler<Any?>())
                .doFinally {
                    mView?.hideLoadingDialog()
                }.subscribe({
                    // Runs only after a successful response; the screen uses it to mark the coupon
                    // as claimed.
                    getSuccess.invoke()
                }, {
                    errorHandler(it)
                })
        addSubscription(disposable)
    }

    fun requestCalculateAmount(carId: String, orderType: String, month: String) {
        mView?.showLoadingDialog()
        val requestParam = HashMap<String, Any>()
        requestParam["product_id"] = carId
        requestParam["order_type"] = orderType
        requestParam["month"] = month
        val disposable =
            RentApiHelper.getRentApi().calculateAmount(requestParam)
                .compose(RxUtils.resultHandler<CarCalculateAmountBean>())
                .doFinally {
                    mView?.hideLoadingDialog()
                }.subscribe({
                    // A null total_amount is shown as "0.00".
                    mView?.setCalculateTotalAmount(it.total_amount ?: "0.00")
                }, {
                    errorHandler(it)
                })
        addSubscription(disposable)
    }

}
