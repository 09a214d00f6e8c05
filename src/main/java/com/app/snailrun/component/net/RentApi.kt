package com.app.snailrun.component.net

import com.app.lib_common.net.BaseResult
import com.app.snailrun.component.entity.PageResult
import com.app.snailrun.component.entity.rent.CarCalculateAmountBean
import com.app.snailrun.component.entity.rent.CarDetailBean
import com.app.snailrun.component.entity.rent.GuideBean
import com.app.snailrun.component.entity.rent.InstructionBean
import com.app.snailrun.component.entity.rent.LocationBean
import com.app.snailrun.component.entity.rent.MapCityGeofencesListBean
import com.app.snailrun.component.entity.rent.MapStoreInfoBean
import com.app.snailrun.component.entity.rent.NearStoreListBean
import com.app.snailrun.component.entity.rent.OtherResult
import com.app.snailrun.component.entity.rent.StoreInfoBean
import com.app.snailrun.component.entity.rent.TrajectoryBean
import com.app.snailrun.component.entity.user.CouponBelongEntity
import com.app.snailrun.component.entity.user.OrderDetailBean
import com.app.snailrun.component.entity.user.RenewalBean
import com.app.snailrun.component.entity.user.ScanResultBean
import io.reactivex.Observable
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * description: 租车界面api
 */

@JvmSuppressWildcards
interface RentApi {
    /**
     * 首页获取填写guide
     * GET guides
     */
    @GET("guides")
    fun getHomeGuide(): Observable<BaseResult<Any>>


    /**
     * 获取城市
     * GET cities
     */
    @GET("cities")
    fun cities(@QueryMap paramsMap: Map<String, String>): Observable<BaseResult<List<LocationBean>>>


    /**
     * 获取当前的所有地图的lat和lng
     * GET stores
     */
    @GET("stores")
    fun getMapStore(@Query("latitude") latitude : String ,@Query("longitude") longitude:String): Observable<BaseResult<List<MapStoreInfoBean>>>

    /**
     * 获取用车指南
     * GET rental_guides
     */
    @GET("rental_guides")
    fun getRentGuide(@Query("tab") tab: String): Observable<BaseResult<GuideBean>>

    /**
     * 获取租赁权益
     * GET ueditor
     */
    @GET("ueditor")
    fun instructions(@Query("tab") tab: String): Observable<BaseResult<InstructionBean>>


    /**
     * 门店地址及营业时间
     * GET stores/{store}
     */
    @GET("stores/{store}")
    fun storeInfo(@Path("store") storeId: String): Observable<BaseResult<StoreInfoBean>>


    /**
     * 获取车辆详情
     * GET stores/{store}/categories/{category}
     */
    @GET("stores/{store}/categories/{category}")
    fun carDetail(@Path("store") storeId: String, @Path("category") categoryId: String): Observable<BaseResult<CarDetailBean>>

    /**
     * 预约车辆
     * POST appoint_orders
     */
    @POST("appoint_orders")
    fun subscribeCar(@Query("store_id") storeId: String, @Query("category_id") categoryId: String): Observable<BaseResult<Any>>


    /**
     * 取消预约
     * DELETE appoint_orders/{appoint_order}
     */
    @DELETE("appoint_orders/{appoint_order}")
    fun cancelSubscribeCar(@Path("appoint_order") orderId: String): Observable<BaseResult<Any>>

    /**
     *  出租订单
     *  POST orders
     *  @param [paramsMap] 参数
     *
     */
    @POST("orders")
    fun rentCar(@QueryMap paramsMap: Map<String, Any>): Observable<BaseResult<OrderDetailBean>>

    /**
     *  获取优惠券
     *  POST coupons
     *  @param [couponId] 优惠券id
     *
     */
    @POST("coupons")
    fun getCoupon(@Query("coupon_id") couponId: String): Observable<BaseResult<Any>>

    /**
     *  根据车辆获取对应的优惠券
     *  GET categories/{category}/coupon
     *  @param [categoryId] 车辆种类id
     *  @param [page] 第几页
     *
     */
    @GET("categories/{category}/coupon")
    fun carCoupon(@Path("category") categoryId: String, @Query("page") page: Int): Observable<BaseResult<PageResult<CouponBelongEntity>>>


    /**
     *  计算租车价格
     *  POST categories/calculateAmount
     *  @param [paramsMap]
     *
     */
    @POST("categories/calculateAmount")
    fun calculateAmount(@QueryMap paramsMap: Map<String, Any>): Observable<BaseResult<CarCalculateAmountBean>>


    /**
     *  获取在该车的门店中找保养
     *  GET products/{product}/maintain
     *  @param [paramsMap] 车辆保养参数
     *  @param [productId] 车辆id
     *
     */
    @GET("products/{product}/maintain")
    fun carMaintenance(@Path("product") productId: String, @QueryMap paramsMap: Map<String, Any>): Observable<BaseResult<NearStoreListBean>>


    /**
     * 获取城市地理围栏
     * GET geofences
     */
    @GET("geofences")
    fun getMapGeofences(): Observable<BaseResult<List<MapCityGeofencesListBean>>>



    /**
     *  调用接口续租
     *  GET orders/{order}/renewal
     *
     */
    @GET("orders/{order}/renewal")
    fun renewal(@Path("order") orderId: String,@Query("month") month: String): Observable<BaseResult<RenewalBean>>



    /**
     *  调用接口续租
     *  POST orders/{order}/renewalStore
     *
     */
    @POST("orders/{order}/renewalStore")
    fun renewalOrder(@Path("order") orderId: String,@Query("month") month: String): Observable<BaseResult<OrderDetailBean>>




    /**
     * 根据车牌号扫码获取车辆id
     * POST scan_product
     * @param [carNum] 车牌号
     *
     */
    @POST("scan_product")
    fun scanCarNum(@Query("car_num") carNum: String): Observable<BaseResult<ScanResultBean>>



    /**
     * 车辆历史轨迹
     * POST history/query.do
     * @param [paramsMap] 参数
     *
     */
    @POST("history/query.do")
    fun carHistoryTrajectory(@QueryMap paramsMap: Map<String, Any>): Observable<OtherResult<List<TrajectoryBean>>>


}
