/*
 * Shows one car's details on an AMap map: it reads the car id from the intent, asks the presenter
 * for data and draws what comes back. The location callback places a marker and stores the car
 * number, which the date tabs need before they can request a track. Each returned track replaces
 * all map overlays with a polyline.
 */
package com.app.snailrun.mine.car.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.app.lib_common.base.BaseMvpActivity
import com.app.lib_common.utils.GlideUtils
import com.app.lib_common.utils.MyTimeUtils
import com.app.snailrun.R
import com.app.snailrun.component.entity.rent.CarCategoryBean
import com.app.snailrun.component.entity.user.MyCarDetailBean
import com.app.snailrun.manager.MagicIndicatorManager
import com.app.snailrun.manager.MapManager
import com.blankj.utilcode.util.TimeUtils

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.activity_my_car_detail.*

class MyCarDetailActivity : BaseMvpActivity<MyCarDetailPresenter>(), IMyCarDetailView {


    private val mPresenter by lazy { MyCarDetailPresenter() }

    private lateinit var aMap: AMap


    companion object {

        const val CAR_ID = "CAR_ID"

        /**
         * Puts the car id under CAR_ID, where initView reads it back.
         */
        fun start(context: Context, carId: String) {
            val intent = Intent(context, MyCarDetailActivity::class.java)
            intent.putExtra(CAR_ID, carId)
            context.startActivity(intent)
        }
    }


    override fun setLayoutId(): Int {
        return R.layout.activity_my_car_detail
    }

    override fun createPresenter(): MyCarDetailPresenter = mPresenter


    private var carId = ""
    private var currentCarNum = ""

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra becomes an empty id, which is still sent to the presenter.
        carId = intent.getStringExtra(CAR_ID) ?: ""
        setTitleBarAttr("车辆详情")

        initIndicatorTime()
        mapDetail.map.also {
            aMap = it
        }
        MapManager.initMap(aMap)
        MapManager.onceLocateLocation(aMap, false)

        statusView?.setOnRetryClickListener(View.OnClickListener {
            mPresenter.requestMyCarDetail(carId, true)
        })

        // Reloads the same car but omits the second argument that the first load and retry pass.
        llCarInfo.setOnClickListener {
            mPresenter.requestMyCarDetail(carId)
        }

        mPresenter.requestMyCarDetail(carId, true)
    }

    // AMap's MapView needs the activity to forward onCreate, onSaveInstanceState, onResume,
    // onPause and onDestroy, which these overrides do.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapDetail.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapDetail.onSaveInstanceState(outState)
    }


    override fun onResume() {
        super.onResume()
        mapDetail.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapDetail.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapDetail.onDestroy()
    }


    // Entry 0 gets no tab and only serves as the start of the first tab's range.
    private lateinit var last8DateList: List<Date>

    private fun initIndicatorTime() {

        last8DateList = MyTimeUtils.getLast8Date()

        val timeList = mutableListOf<String>()
        // Example: with eight dates, tabs 0 to 6 show dates 1 to 7 as day-of-month labels.
        last8DateList.forEachIndexed { index, date ->
            if (index != 0) {
                timeList.add(
                    TimeUtils.date2String(date, SimpleDateFormat("dd日"))
                )
            }

        }
        val dayTitles = timeList.toTypedArray()

        // The tap handler does nothing while currentCarNum is empty, that is, before
        // setCarLocation has run.
        MagicIndicatorManager(this).initHomeIndicator(
            indicatorTime, null,
            dayTitles,
            isAdjustMode = false
        ) { index ->

            if (currentCarNum.isEmpty()) return@initHomeIndicator


            // Tab i requests the track from date i to date i+1, so tab 0 covers dates 0 to 1.
            // Index i+1 stays in range because there is one tab fewer than dates.
            mPresenter.requestHistoryTrajectory(
                currentCarNum, last8DateList[index], last8DateList[index + 1]
            )
            // Marks the tapped tab as selected; this is skipped when the tap was ignored.
            indicatorTime.onPageSelected(index)
        }
        // Starts with index -1, which matches no tab.
        indicatorTime.onPageSelected(-1)
    }


    override fun setCarInfo(data: CarCategoryBean) {
        tvCarName.text = data.name
        tvCarType.text = data.tags
        GlideUtils.loadImageCenterCrop(this, data.image,ivCar)
    }

    override fun setCarLocation(data: MyCarDetailBean) {

        // Stored before the coordinate check, so tracks can still be requested when no position
        // came back.
        currentCarNum = data.car_num

        if(data.latitude.isNullOrEmpty() || data.longitude.isNullOrEmpty()){
            showToast("获取车辆位置失败")
            return
        }

        val pointLoc = LatLng(data.latitude.toDouble(), data.longitude.toDouble())

        // Each call adds another marker; only aMap.clear in setTrajectoryData removes them.
        setMarkerInMap(pointLoc)

        // Centres on the car, then sets zoom 14 as a separate step that keeps that centre.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(pointLoc))

        aMap.moveCamera(CameraUpdateFactory.zoomTo(14f))

    }

    /**
     * 在地图上添加marker
     */
    private fun setMarkerInMap(pointLoc:LatLng) {
        // Returns quietly if aMap was not yet taken from mapDetail.
        if (!::aMap.isInitialized) {
            return
        }
        val options = MarkerOptions()
        options.run {
            draggable(false)
            position(pointLoc)
            icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_center))
        }
        aMap.addMarker(options)
    }

    override fun setTrajectoryData(points: List<LatLng>) {

        // Removes every overlay, including the car marker, so an empty list leaves a blank map
        // plus a toast.
        aMap.clear()
        if(points.isEmpty()) {
            showToast("暂无行驶轨迹")
            return
        }

        val lineOptions: PolylineOptions = PolylineOptions()
            .addAll(points)
            .width(20f)
            .color(ContextCompat.getColor(this,R.color.color_35B496))
            .setUseTexture(true)
            .visible(true)

        // The bounds cover every point, so the camera first fits the whole track with 100 pixels
        // of padding.
        val builder = LatLngBounds.Builder()
        points.forEach {
            builder.include(it)
        }
        aMap.addPolyline(lineOptions)
        val bounds: LatLngBounds = builder.build()
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100))
        // A fixed zoom of 16 then replaces the zoom the bounds chose, while keeping their centre.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16f))
    }

}
