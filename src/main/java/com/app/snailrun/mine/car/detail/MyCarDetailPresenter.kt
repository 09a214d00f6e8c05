/*
 * Loads a user's car detail and its history trajectory and pushes the results into an
 * IMyCarDetailView. requestMyCarDetail fetches the detail through UserApiHelper, picks a full-page
 * loading view or a dialog by isFirst, and passes the result to setCarLocation and setCarInfo.
 * requestHistoryTrajectory builds a parameter map and calls RentApi at the track URL. When ret is
 * 1 it hands the points to drawLine, which turns each into a LatLng and passes the list to
 * setTrajectoryData. Both requests register with addSubscription and send failures to
 * errorHandler.
 */
package com.app.snailrun.mine.car.detail

import com.amap.api.maps.model.LatLng
import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.ApiError
import com.app.lib_common.net.RetrofitHelper
import com.app.lib_common.net.RxUtils
import com.app.lib_common.net.UrlConstant
import com.app.lib_common.utils.MapUtil
import com.app.snailrun.component.entity.rent.OtherResult
import com.app.snailrun.component.entity.rent.TrajectoryBean
import com.app.snailrun.component.entity.user.MyCarDetailBean
import com.app.snailrun.component.net.RentApi
import com.app.snailrun.component.net.UserApiHelper
import com.blankj.utilcode.util.TimeUtils

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Describe: 我的车辆详情Presenter
 */
class MyCarDetailPresenter : BasePresenter<IMyCarDetailView>() {

    /**
     * Trajectory requests build their API against this URL instead of going through UserApiHelper.
     */
    private val baseUrl = UrlConstant.TRACK_URL

    /**
     * 获取我的车辆详情请求
     *
     * @param carId 车辆ID
     * @param isFirst 是否首次请求
     */
    fun requestMyCarDetail(carId: String, isFirst: Boolean = false) {
        // The first load covers the page with a loading view, while later reloads show only a
        // dialog over the existing content.
        if (isFirst) mView?.showLoadingView() else mView?.showLoadingDialog()
        addSubscription(
            UserApiHelper.getUserApi()
                .myCarDetail(carId)
                .compose(RxUtils.resultHandler())
                .doFinally {
                    // Only the dialog is hidden here, because on a first load the subscribe
                    // callbacks replace the loading view with content or error.
                    if (!isFirst) mView?.hideLoadingDialog()
                }
                .subscribe({
                    if (isFirst) mView?.showContentView()
                    mView?.setCarLocation(it)
                    mView?.setCarInfo(it.category_info)
                }, {
                    if (isFirst) mView?.showErrorView()
                    errorHandler(it)
                })
        )
    }

    /**
     * 请求历史轨迹
     */
    fun requestHistoryTrajectory(carNum: String, startTime: Date, endTime: Date) {
        mView?.showLoadingDialog()
        val param = hashMapOf<String, Any>().apply {
            put("machineNo", carNum)
            put("token", "YOUR_API_TOKEN")
            put("mapType", 1)
            // Day-only format: any two Dates on the same calendar day produce the same string, so
            // time of day is not sent.
            put("startTime", TimeUtils.date2String(startTime, SimpleDateFormat("yyyy-MM-dd")))
            put("endTime", TimeUtils.date2String(endTime, SimpleDateFormat("yyyy-MM-dd")))
        }
        addSubscription(
            RetrofitHelper.createApi(RentApi::class.java, baseUrl)
                .carHistoryTrajectory(param)
                .compose(RxUtils.rxIoToMain())
                .doFinally {
                    mView?.hideLoadingDialog()
                }
                .subscribe({
                    if (it.ret == 1) {
                        drawLine(it.data)
                    } else {
                        // A non-1 ret is wrapped as ApiError so it reaches the same errorHandler
                        // as network failures.
                        errorHandler(ApiError(it.ret, it.msg))
                    }
                }, {
                    errorHandler(it)
                })
        )
    }

    /**
     * 绘制历史轨迹线
     */
    fun drawLine(data: List<TrajectoryBean>) {
        var lngLat: DoubleArray
        val locations = arrayListOf<LatLng>()
        data.forEach {
            // Each point's latC/lonC are parsed and converted by MapUtil.bdToGaoDe before building
            // the LatLng.
            lngLat = MapUtil.bdToGaoDe(it.latC.toDouble(), it.lonC.toDouble())
            // LatLng takes latitude first, so lngLat[1] is read as latitude and lngLat[0] as longitude.
            locations.add(LatLng(lngLat[1], lngLat[0]))
        }

        // Empty data still reaches the view, as an empty list.
        mView?.setTrajectoryData(locations)
    }
}
