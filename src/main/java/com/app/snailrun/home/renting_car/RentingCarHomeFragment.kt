/*
 * Drives a map home screen for renting cars. When the map loads, a fixed marker is pinned at the
 * screen centre and the user is located once. Each time the camera stops moving, the presenter is
 * asked for stores around the new centre. The presenter's callbacks then redraw the store markers,
 * draw the geofence outlines and fill the store panel. Each location change starts a reverse
 * geocode that updates the shared companion fields and the city label. The map view's lifecycle is
 * forwarded from the fragment callbacks, and aMap and geocodeSearch are lateinit fields set in
 * initData, so code that uses them relies on initData having run.
 */
package com.app.snailrun.home.renting_car

import android.Manifest
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.AMapPara
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.app.lib_common.base.BaseMvpFragment
import com.app.lib_common.utils.GlideUtils
import com.app.snailrun.R
import com.app.snailrun.component.dialog.MapTipDialog
import com.app.snailrun.component.entity.rent.MapCityGeofencesListBean
import com.app.snailrun.component.entity.rent.MapStoreInfoBean
import com.app.snailrun.component.entity.rent.StoreInfoBean
import com.app.snailrun.component.event.SelectCityEvent
import com.app.snailrun.component.utils.CallPhoneUtils
import com.app.snailrun.detail.car.CarDetailActivity
import com.app.snailrun.detail.store.StoreDetailActivity
import com.app.snailrun.home.change_city.ChangeCityActivity
import com.app.snailrun.home.customer_service.CustomerServiceActivity
import com.app.snailrun.manager.MapManager
import com.app.snailrun.component.dialog.TipDialog
import com.app.snailrun.component.utils.UserUtils
import com.app.snailrun.login_register.login.LoginActivity
import com.app.snailrun.home.scan.ScanQrActivity
import com.app.snailrun.mine.user_auth.UserAuthActivity
import com.blankj.utilcode.util.ToastUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the view for RentingCarHomePresenter, which reports store lists, geofences and
 * single-store details back through the IRentingCarHomeView overrides below.
 */
class RentingCarHomeFragment : BaseMvpFragment<RentingCarHomePresenter>(), IRentingCarHomeView {
    private val TAG = "RentingCarHomeFragment"
    /**
     * createPresenter returns this same lazy instance, so the base class and this fragment share
     * one presenter.
     */
    private val mPresenter: RentingCarHomePresenter by lazy { RentingCarHomePresenter() }

    companion object {
        @JvmStatic
        var currentLatlng: LatLng? = null
        /**
         * Formatted address from the latest reverse geocode, or empty until one arrives.
         */
        @JvmStatic
        var currentAddress = ""
        fun newInstance(): RentingCarHomeFragment {
            val args = Bundle()
            val fragment = RentingCarHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    //地图放大倍数
    private val mapZoomNum: Float = 14f
    /**
     * Holds only store markers so they can be removed when a new store list arrives; the centre
     * marker is never added here, so clearing leaves it on the map.
     */
    private val mMarkerViewList by lazy { ArrayList<Marker>() }

    private lateinit var aMap: AMap
    override fun createPresenter(): RentingCarHomePresenter {
        return mPresenter
    }

    override fun setFragmentLayoutId(): Int {
        return R.layout.fragment_renting_car_home
    }

    /**
     * initMap registers a location listener that calls geocodeSearch, which initGeocodeSearch sets
     * right after. Location only starts after the map has loaded, so the field is ready by the
     * time that listener fires.
     */
    override fun initData() {
        initMap()
        initGeocodeSearch()
        initListener()
        //获取地图围栏
        mPresenter.requestMapGeofences()
    }

    override fun initLazyData() {

    }

    private fun initMap() {
        val mapHome = requireView().findViewById<TextureMapView>(R.id.mapHome)
        aMap = mapHome.map
        MapManager.initMap(aMap)
        // The centre marker needs a loaded map to convert the camera target into screen pixels.
        // Locating happens once, and only if both location permissions are granted.
        aMap.setOnMapLoadedListener {
            addMarkerInScreenCenter()
            checkTargetPermission(arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ), {
                MapManager.onceLocateLocation(aMap)
            }, {
                this.toast("未打开定位权限")
            })
        }
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition) {

            }

            // Fires after every pan or zoom, including the animated move in setStoreInfo and the
            // city move in setLocationCity, so each of these brings a fresh store request for the
            // new centre.
            override fun onCameraChangeFinish(cameraPosition: CameraPosition) {
                val target = cameraPosition.target
                Log.e(TAG, "centerPoint:$target")
                mPresenter.requestStores(target)
            }
        })
        // Tapping anywhere on the map hides the store panel, but currentStoreInfoBean is kept.
        aMap.setOnMapClickListener {
            requireView().findViewById<View>(R.id.viewStoreInfo).visibility = View.GONE
        }
        // Each fix is stored and reverse geocoded within a radius of 200 metres. The result comes
        // back asynchronously in onRegeocodeSearched.
        aMap.setOnMyLocationChangeListener {
            currentLatlng = LatLng(it.latitude, it.longitude)
            Log.e(TAG, "currentLatlng:${currentLatlng}")
            val latLonPoint = LatLonPoint(it.latitude, it.longitude)
            val regeocodeQuery = RegeocodeQuery(latLonPoint, 200f, GeocodeSearch.AMAP)
            geocodeSearch.getFromLocationAsyn(regeocodeQuery)
        }
    }

    private fun initListener() {

        //立即租车
        requireView().findViewById<FrameLayout>(R.id.flRentingCar).setOnClickListener {
            //判断登录，是否实名认证
            if (!UserUtils.isUserLogin()) {
                ToastUtils.showShort("请先登录")
                LoginActivity.start(mActivity)
                return@setOnClickListener
            }
            //判断实名认证
            if (UserUtils.isUserRealNameAuth()) {
                // 请求camera权限
                checkTargetPermission(arrayOf(Manifest.permission.CAMERA), {
                    // The scanner opens only once the user is logged in, has passed real-name
                    // authentication and has granted camera permission.
                    ScanQrActivity.start(mActivity)
                }, {
                    ToastUtils.showShort("请打开相机权限")
                })

            } else {
                // Confirming the dialog opens the authentication screen; dismissing it does
                // nothing.
                val tipDialog = TipDialog(mActivity, "请先实名认证后租车")
                tipDialog.setOnConfirmClickListener {
                    UserAuthActivity.start(mActivity)
                }
                tipDialog.show()
            }
        }
        //选择城市
        requireView().findViewById<TextView>(R.id.tvCurrentLocation).setOnClickListener {
            ChangeCityActivity.start(mActivity)
        }
        //客服
        requireView().findViewById<ImageView>(R.id.ivMyService).setOnClickListener {
            CustomerServiceActivity.start(mActivity)
        }
        //开始定位
        requireView().findViewById<ImageView>(R.id.ivStartLocation).setOnClickListener {
            MapManager.onceLocateLocation(aMap)
        }

        //进入门店详情
        requireView().findViewById<View>(R.id.viewStore).setOnClickListener {
            // currentStoreInfoBean stays null until setStoreInfo runs, so taps before any store is
            // chosen are ignored.
            currentStoreInfoBean?.let {
                StoreDetailActivity.start(mActivity, it.id)
            }
        }

        //拨打门店电话
        requireView().findViewById<FrameLayout>(R.id.flStorePhone).setOnClickListener {
            currentStoreInfoBean?.let {
                CallPhoneUtils.callPhone(mActivity, it.phone)
            }
        }

        //前往门店
        requireView().findViewById<FrameLayout>(R.id.flStoreLocation).setOnClickListener {
            currentStoreInfoBean?.let {
                MapTipDialog(mActivity, it).show()
            }
        }

        //进入车辆详情
        requireView().findViewById<View>(R.id.viewBelongCar).setOnClickListener {
            // Reads categories[0]. setStoreInfo makes this view visible only when the list is
            // non-empty, so a tap is only possible after a store with categories has been loaded.
            currentStoreInfoBean?.let {
                CarDetailActivity.start(
                    mActivity, it.id, it.categories[0].category_id, CarDetailActivity.subscribe_car
                )
            }
        }
    }

    private lateinit var geocodeSearch: GeocodeSearch
    /**
     * The store last delivered to setStoreInfo, used by every panel button.
     */
    private var currentStoreInfoBean: StoreInfoBean? = null
    private fun initGeocodeSearch() {
        geocodeSearch = GeocodeSearch(mActivity)
        geocodeSearch.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            // A null result is ignored. A null formatted address or city becomes an empty string
            // before it is shown or stored.
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                result?.let {
                    currentAddress = it.regeocodeAddress.formatAddress ?: ""
                    requireView().findViewById<TextView>(R.id.tvCurrentLocation).text =
                        result.regeocodeAddress.city ?: ""
                    Log.e(TAG, "currentAddress:${currentAddress}")
                }
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {

            }
        })
    }

    /**
     * 在屏幕中心添加一个 marker
     */
    internal fun addMarkerInScreenCenter() {
        //获取地图中心点经纬度
        val centerPoint = aMap.cameraPosition.target
        //将经纬度转为点
        val screenPosition = aMap.projection.toScreenLocation(centerPoint)
        //属性
        val markerOptions = MarkerOptions()
        //设置Marker不可拖动
        markerOptions.draggable(false)
        //使用自定义图标
        val centerMarker = BitmapDescriptorFactory.fromResource(R.drawable.marker_center)
        markerOptions.icon(centerMarker)
        // The options have no position; the marker is placed by pixels on the next lines instead.
        var centerMarkerView = aMap.addMarker(markerOptions)
        // Draws the centre marker above the store markers, which are added later.
        centerMarkerView.setToTop()
        // Pinning by screen pixels keeps the marker fixed at the screen centre while the map
        // moves, so it always marks the point that onCameraChangeFinish sends to the presenter.
        centerMarkerView.setPositionByPixels(screenPosition.x, screenPosition.y)
    }

    fun setMarkerInMap(storeInfoBean: MapStoreInfoBean) {
        // Store results can arrive before initMap has set aMap; in that case the store is skipped.
        if (!::aMap.isInitialized) return
        val storeLatlng =
            LatLng(storeInfoBean.latitude.toDouble(), storeInfoBean.longitude.toDouble())
        //属性
        val markerOptions = MarkerOptions()
        //设置Marker不可拖动
        markerOptions.draggable(false)
        markerOptions.position(storeLatlng)
        //使用自定义图标
        val markerStore = LayoutInflater.from(mActivity).inflate(R.layout.marker_home_store, null)
        val tvCarNum = markerStore.findViewById<TextView>(R.id.tvCarNum)
        val ivStoreIcon = markerStore.findViewById<ImageView>(R.id.ivStoreIcon)
        tvCarNum.visibility = View.VISIBLE
        // A total_stock of 3, for example, gives the label "剩余3辆" on the marker bitmap.
        tvCarNum.text = "剩余${storeInfoBean.total_stock}辆"
        // fromView turns the inflated layout into a static bitmap, so later changes to the view do
        // not affect the marker.
        val markerStoreIcon = BitmapDescriptorFactory.fromView(markerStore)
        markerOptions.icon(markerStoreIcon)
        //门店marker
        val storeMarkerView = aMap.addMarker(markerOptions)
        mMarkerViewList.add(storeMarkerView)
        // Attaching the bean lets the click listener recover the store id from the tapped marker.
        storeMarkerView?.`object` = storeInfoBean
        // Re-registered for each store marker; every registration is the same lambda, so the last
        // one is the one that stays.
        aMap.setOnMarkerClickListener { marker ->
            // 中心点 marker 没有门店数据
            val mapStoreInfoBean = marker.`object` as? MapStoreInfoBean
                ?: return@setOnMarkerClickListener false
            // The presenter answers through setStoreInfo. Returning true marks the tap as handled.
            mPresenter.getStoreInfo(mapStoreInfoBean.id)

            true
        }
    }

    private fun clearMarkerInMap() {
        for (marker in mMarkerViewList) {
            // Markers already removed are skipped, because the list keeps them after removal.
            if (!marker.isRemoved)
                marker.remove()
        }
    }

    /**
     * Old store markers are removed before the new ones are added. An empty list simply clears the
     * map of stores.
     */
    override fun setStoreMarkerInfo(data: List<MapStoreInfoBean>) {
        clearMarkerInMap()
        for (storeInfoBean in data) {
            setMarkerInMap(storeInfoBean)
        }

    }

    /**
     * Animates to the given point at zoom 14. The move ends in onCameraChangeFinish, which
     * requests stores again.
     */
    private fun moveCamera(latLng: LatLng) {
        aMap.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                latLng, mapZoomNum
            )
        )
    }

    /**
     * Each bean becomes one polygon built from its points in order. Polygons are only ever added
     * here, and initData requests the geofences once.
     */
    override fun setMapGeofences(data: List<MapCityGeofencesListBean>) {
        for (bean in data) {
            val latLngList = mutableListOf<LatLng>()
            val geofences = bean.geofences
            for (g in geofences) {
                latLngList.add(LatLng(g.latitude.toDouble(), g.longitude.toDouble()))
            }
            drawGeofences(latLngList)
        }
    }

    private fun drawGeofences(points: List<LatLng>) {
        val polygonOptions = PolygonOptions()
        // Miter joins keep sharp corners at each fence vertex even with the wide 15-pixel stroke.
        polygonOptions.lineJoinType(AMapPara.LineJoinType.LineJoinMiter)
        polygonOptions.addAll(points)
        polygonOptions.strokeWidth(15f).strokeColor(
            ContextCompat.getColor(mActivity, R.color.color_35B496)
        ).fillColor(0)
        aMap.addPolygon(polygonOptions)
    }

    /**
     * Saves the store for the panel buttons, shows the panel and centres the map on the store.
     */
    override fun setStoreInfo(data: StoreInfoBean) {
        currentStoreInfoBean = data
        requireView().findViewById<View>(R.id.viewStoreInfo).visibility = View.VISIBLE
        //移动到门店位置
        moveCamera(LatLng(data.latitude.toDouble(), data.longitude.toDouble()))
        requireView().findViewById<TextView>(R.id.tvStoreName).text = data.name ?: ""
        requireView().findViewById<TextView>(R.id.tvStoreAddress).text = data.address ?: ""
        requireView().findViewById<TextView>(R.id.tvBusinessTime).text = data.daily_at ?: ""
        requireView().findViewById<TextView>(R.id.tvBusinessState).text = data.desc ?: ""
        //门店图片
        GlideUtils.loadImageCenterCrop(
            mActivity, data.image, requireView().findViewById(R.id.ivStoreImg)
        )
        //品牌
        if (data.categories.isNotEmpty()) {
            requireView().findViewById<View>(R.id.viewBelongCar).visibility = View.VISIBLE
            // Only the first category is shown; the car-detail button also uses this entry.
            val categoriesBean = data.categories[0]
            requireView().findViewById<TextView>(R.id.tvCarName).text = categoriesBean.name ?: ""
            requireView().findViewById<TextView>(R.id.tvCarType).text = categoriesBean.tags ?: ""
            //车型图片
            GlideUtils.loadImageCenterCrop(
                mActivity, categoriesBean.image, requireView().findViewById(R.id.ivCarImg)
            )
            //剩余车辆
            requireView().findViewById<TextView>(R.id.tvResidueNum).text =
                "可租${categoriesBean.pivot.stock}辆"
        } else {
            // With no categories the car row is hidden, so its click handler cannot reach
            // categories[0].
            requireView().findViewById<View>(R.id.viewBelongCar).visibility = View.GONE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // TextureMapView needs the fragment's lifecycle forwarded to it, starting with onCreate
        // and the saved state.
        requireView().findViewById<TextureMapView>(R.id.mapHome).onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // State may be saved after the view is destroyed; there is no map to save then.
        view?.findViewById<TextureMapView>(R.id.mapHome)?.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<TextureMapView>(R.id.mapHome).onResume()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<TextureMapView>(R.id.mapHome).onPause()
    }

    override fun onDestroyView() {
        // The map is destroyed before super.onDestroyView, while requireView can still return the
        // view.
        requireView().findViewById<TextureMapView>(R.id.mapHome).onDestroy()
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread because it updates a TextView and moves the map.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setLocationCity(event: SelectCityEvent) {
        val selectCity = event.selectCity
        requireView().findViewById<TextView>(R.id.tvCurrentLocation).text = selectCity.city
        //移动到城市位置
        val cityLatlng =
            LatLng(selectCity.latitude.toDouble(), selectCity.longitude.toDouble())
        // Recentres the map on the city and keeps the current zoom. When the move finishes, the
        // camera listener requests stores for the city centre.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(cityLatlng))
    }
}
