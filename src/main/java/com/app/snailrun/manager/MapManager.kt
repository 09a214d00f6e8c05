/*
 * Holds stateless helpers that configure an AMap instance. initMap sets the zoom and turns off
 * zoom buttons, tilt and rotate gestures. onceLocateLocation installs a location-dot style and
 * enables the map's own location layer.
 */
package com.app.snailrun.manager

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.MyLocationStyle
import com.app.snailrun.R

object MapManager {

    /**
     * Shared by both helpers, so changing it alters the initial zoom and the zoom after locating
     * alike.
     */
    const val mapZoomNum = 14f

    /**
     * 初始化高德地图
     */
    fun initMap(aMap: AMap) {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoomNum))
        val uiSettings = aMap.uiSettings
        uiSettings.isZoomControlsEnabled = false// 是否允许显示缩放按钮
        uiSettings.setLogoBottomMargin(-100)//隐藏logo
        // 设置3D手势是否可用
        uiSettings.isTiltGesturesEnabled = false
        // 设置地图旋转手势是否可用
        uiSettings.isRotateGesturesEnabled = false
    }

    /**
     * 单次定位--定位到当前位置
     */
    fun onceLocateLocation(aMap: AMap, isMoveCamera:Boolean = true) {
        //初始化定位蓝点样式类
        val myLocationStyle = MyLocationStyle()
        if (isMoveCamera) {
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE)//定位一次，且将视角移动到地图中心点
        } else {
            // The non-moving case sets a numeric type instead of LOCATION_TYPE_LOCATE and also
            // skips the zoom at the end.
            myLocationStyle.myLocationType(5)
        }
        // Zero in both colors makes the accuracy circle fully transparent, leaving only the marker
        // icon visible.
        myLocationStyle.strokeColor(0)// 设置定位蓝点精度圆圈的边框颜色
        myLocationStyle.radiusFillColor(0)// 设置定位蓝点精度圆圈的填充颜色
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.marker_location))// 设置定位蓝点的Marker图标方法
        aMap.myLocationStyle = myLocationStyle
        aMap.isMyLocationEnabled = true
        if (isMoveCamera) {
            // The zoom is reapplied only in the camera-moving case, matching the type chosen
            // above.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoomNum))
        }
    }

}
