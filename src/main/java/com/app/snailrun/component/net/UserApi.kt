package com.app.snailrun.component.net

import com.app.lib_common.net.BaseResult
import com.app.snailrun.component.entity.AppInfoBean
import com.app.snailrun.component.entity.AuthBean
import com.app.snailrun.component.entity.ImageUrlBan
import com.app.snailrun.component.entity.PageResult
import com.app.snailrun.component.entity.VerificationCodeBean
import com.app.snailrun.component.entity.rent.CarDetailListEntity
import com.app.snailrun.component.entity.rent.GuideBean
import com.app.snailrun.component.entity.user.BalanceBean
import com.app.snailrun.component.entity.user.CouponDetailBean
import com.app.snailrun.component.entity.user.InviteBean
import com.app.snailrun.component.entity.user.MyCarDetailBean
import com.app.snailrun.component.entity.user.OrderDetailBean
import com.app.snailrun.component.entity.user.OrderListBean
import com.app.snailrun.component.entity.user.SubscribeBean
import com.app.snailrun.component.entity.user.UserInfoBean
import com.app.snailrun.component.entity.user.UserWalletBean
import com.app.snailrun.component.entity.user.WXPayBean
import com.app.snailrun.component.entity.user.WithdrawalBean
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit service for account, wallet, order and payment calls. Every method returns an RxJava
 * Observable of BaseResult, and nothing is sent until it is subscribed. Except for the multipart
 * upload and the calls that carry a password (a form body), parameters travel as URL query strings,
 * even for POST, PUT and PATCH. Values in the QueryMap and FieldMap methods are sent as the text of
 * each value.
 */
@JvmSuppressWildcards
interface UserApi {

    /**
     * The payload is nullable, so callers must handle a result that has no AppInfoBean.
     */
    @GET("app-settings")
    fun appInfo(): Observable<BaseResult<AppInfoBean?>>

    /**
     * 获取验证码
     * POST verificationCodes
     * @param [phone] 手机号
     *
     */
    @POST("verificationCodes")
    fun getVerificationCodes(@Query("phone")  phone: String): Observable<BaseResult<VerificationCodeBean>>

    /**
     * 用户注册
     * POST users
     * @param [paramsMap] 参数
     *
     */
    @FormUrlEncoded
    @POST("users")
    fun userRegister(@FieldMap paramsMap: Map<String, Any>): Observable<BaseResult<Any>>


    /**
     * 用户登录
     * POST authorizations
     * @param [paramsMap] 参数
     *
     */
    @FormUrlEncoded
    @POST("authorizations")
    fun userLogin(@FieldMap paramsMap: Map<String, Any>): Observable<BaseResult<AuthBean>>


    /**
     * 用户认证
     * POST id_card
     * @param [name] 姓名
     * @param [idCard] 身份证号
     *
     */
    @POST("id_card")
    fun userAuth(@Query("name") name: String, @Query("idCard") idCard: String): Observable<BaseResult<String>>


    /**
     * 获取用户信息
     * GET users
     */
    @GET("users")
    fun userInfo(): Observable<BaseResult<UserInfoBean>>

    /**
     * 忘记密码
     * PUT forgetPwd
     *
     */
    @FormUrlEncoded
    @PUT("forgetPwd")
    fun userForgetPwd(@FieldMap paramsMap: Map<String, Any>): Observable<BaseResult<Any>>

    /**
     * 我的车
     * GET product_lists
     *
     */
    @GET("product_lists")
    fun myCarList(@Query("page") page: Int): Observable<BaseResult<PageResult<CarDetailListEntity>>>


    /**
     * 我的预约
     * GET appoint_orders
     *
     */
    @GET("appoint_orders")
    fun mySubscribeList(@Query("page") page: Int): Observable<BaseResult<PageResult<SubscribeBean>>>

    /**
     * 我的车的详情
     * GET product_lists/{order}
     * @param [orderId] 车id
     *
     */
    @GET("product_lists/{order}")
    fun myCarDetail(@Path("order") orderId: String): Observable<BaseResult<MyCarDetailBean>>


    /**
     * 我的钱包信息
     * GET wallet
     */
    @GET("wallet")
    fun myWallet(): Observable<BaseResult<UserWalletBean>>

    /**
     * 用车指南
     * GET services
     */
    @GET("services")
    fun myService(@Query("page") page: Int): Observable<BaseResult<PageResult<GuideBean>>>



    /**
     * 我的邀请好友
     * GET invite_lists
     */
    @GET("invite_lists")
    fun myInvite(): Observable<BaseResult<InviteBean>>

    /**
     * 我的优惠券
     * GET coupons
     *
     */
    @GET("coupons")
    fun myCouponsList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<BaseResult<List<CouponDetailBean?>>>

    /**
     * 我的订单
     * GET orders
     *
     */
    @GET("orders")
    fun myOrderList(@Query("tab") tab: String, @Query("page") page: Int): Observable<BaseResult<PageResult<OrderListBean>>>

    /**
     *  修改用户信息
     *  PATCH users
     *  @param [paramsMap]
     *
     */
    @PATCH("users")
    fun modifyUserInfo(@QueryMap paramsMap: Map<String, String>): Observable<BaseResult<UserInfoBean>>


    /**
     *  修改用户密码
     *  PATCH users/editPwd
     *  @param [paramsMap]
     *
     */
    @FormUrlEncoded
    @PATCH("users/editPwd")
    fun updatePwd(@FieldMap paramsMap: Map<String, String>): Observable<BaseResult<Any>>


    /**
     *  订单详情
     *  GET orders/{order}
     *  @param [orderId]
     *
     */
    @GET("orders/{order}")
    fun orderDetail(@Path("order") orderId: String): Observable<BaseResult<OrderDetailBean>>


    /**
     *  支付宝购买
     *  GET payment/{order}/alipay
     *  @param [orderId]
     *
     */
    @GET("payment/{order}/alipay")
    fun alipay(@Path("order") orderId: String): Observable<BaseResult<String>>


    /**
     *  微信购买
     *  GET payment/{order}/wechat
     *  @param [orderId]
     *
     */
    @GET("payment/{order}/wechat")
    fun wxpay(@Path("order") orderId: String): Observable<BaseResult<WXPayBean>>


    /**
     *  取消订单
     *  DELETE orders/{order}
     *  @param [orderId]
     *
     */
    @DELETE("orders/{order}")
    fun cancelOrder(@Path("order") orderId: String): Observable<BaseResult<Any>>


    /**
     *  余额列表
     *  GET balance_lists
     *  @param [page]
     *  @param [pageSize]
     *
     */
    @GET("balance_lists")
    fun balanceList(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Observable<BaseResult<PageResult<BalanceBean>>>


    /**
     *  提现页面信息
     *  GET withdrawals
     *
     */
    @GET("withdrawals")
    fun withdrawalPageInfo(): Observable<BaseResult<WithdrawalBean>>


    /**
     *  发起提现
     *  POST withdrawals
     *  @param [paramsMap]
     *
     */
    @POST("withdrawals")
    fun startWithdrawal(@QueryMap paramsMap: Map<String, Any>): Observable<BaseResult<Any>>


    /**
     *  续租微信支付
     *  GET payment/{renewal_order}/renewalWechat
     *  @param [orderId]
     *
     */
    @GET("payment/{renewal_order}/renewalWechat")
    fun renewalWxpay(@Path("renewal_order") orderId: String): Observable<BaseResult<WXPayBean>>


    /**
     *  续租支付宝支付
     *  GET payment/{renewal_order}/renewalAlipay
     *  @param [orderId]
     *
     */
    @GET("payment/{renewal_order}/renewalAlipay")
    fun renewalAlipay(@Path("renewal_order") orderId: String): Observable<BaseResult<String>>

    /**
     *  退还租车押金
     *  POST orders/{order}/refund_deposit
     *  @param [orderId]
     *
     */
    @POST("orders/{order}/refund_deposit")
    fun refundDeposit(@Path("order") orderId: String):  Observable<BaseResult<Any>>


    /**
     *  上传照片
     *  @Multipart
     *  POST upload_image
     *  @param [img]
     *  @param [type] 图片类型
     *
     */
    @Multipart
    @POST("upload_image")
    fun uploadImage(@Part img: MultipartBody.Part, @Query("type") type: String = ""): Observable<BaseResult<ImageUrlBan>>


}
