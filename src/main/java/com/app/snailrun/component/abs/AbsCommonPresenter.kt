/*
 * Shared network requests for presenters of several screens. Each method builds a call on the user
 * or rent API, passes it through RxUtils.resultHandler(), and registers the subscription with
 * addSubscription. Results reach the caller only through the success, fail and finally lambdas
 * passed in, and errors also go to errorHandler. Some methods show and hide the view's loading
 * dialog around the call, while others leave progress UI to the caller's finally lambda. Login
 * chains into the user-info request, and login and profile edits store their results through
 * UserUtils before reporting success.
 */
package com.app.snailrun.component.abs

import com.app.lib_common.base.BasePresenter
import com.app.lib_common.base.IBaseView
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.entity.AppInfoBean
import com.app.snailrun.component.entity.ImageUrlBan
import com.app.snailrun.component.entity.VerificationCodeBean
import com.app.snailrun.component.entity.rent.StoreInfoBean
import com.app.snailrun.component.entity.user.UserInfoBean
import com.app.snailrun.component.net.RentApiHelper
import com.app.snailrun.component.net.UserApiHelper
import com.app.snailrun.component.utils.UserUtils
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Generic over the view type, so any presenter whose view implements IBaseView can reuse these
 * requests; mView may be null, which is why most methods use safe calls on it.
 */
abstract class AbsCommonPresenter<V : IBaseView> : BasePresenter<V>() {

    /**
     * get code
     * @param phone 手机号码
     */
    fun requestGetCode(phone: String, success: (VerificationCodeBean) -> Unit, fail: () -> Unit) {
        // The dialog is shown before subscribing and hidden in doFinally, which runs after either
        // success or error, so it never stays open.
        mView?.showLoadingDialog()
        addSubscription(
                UserApiHelper.getUserApi()
                        .getVerificationCodes(phone)
                        .compose(RxUtils.resultHandler())
                        .doFinally { mView?.hideLoadingDialog() }
                        .subscribe({
                            success(it)
                        }, {
                            // Here fail runs before errorHandler, the reverse of the order used by
                            // most other methods in this class.
                            fail()
                            errorHandler(it)
                        })
        )
    }

    /**
     * login request
     * @param phone phone number
     * @param pwd password
     */
    fun requestUserLogin(phone: String, pwd: String, verCode: String = "", verCodeKey: String = "",
                         isCodeLogin: Boolean = false, success: () -> Unit, fail: () -> Unit, finally: () -> Unit) {
        // Only one credential set goes into the body. With isCodeLogin true, the verification key
        // and code are sent and pwd is ignored. Otherwise only the password is sent; for example,
        // pwd="abc" gives {phone, password="abc"}.
        val map: MutableMap<String, Any> = HashMap()
        map["phone"] = phone
        if (isCodeLogin) {
            map["verification_key"] = verCodeKey
            map["verification_code"] = verCode
        } else {
            map["password"] = pwd
        }
        addSubscription(
                UserApiHelper.getUserApi()
                        .userLogin(map)
                        .compose(RxUtils.resultHandler())
                        .subscribe({
                            //save token
                            UserUtils.saveUserToken(it)
                            // The token is saved just before this call, which starts right away.
                            // The caller's success fires only after the user info also arrives,
                            // and finally comes from that request's doFinally, so the caller sees
                            // one completion for the whole chain.
                            requestGetUserInfo({ success() }, { fail() }, { finally() })
                        }, {
                            // On login failure the user-info step never runs, and the login stream
                            // has no doFinally, so fail and finally must be called directly here.
                            errorHandler(it)
                            fail()
                            finally()
                        })
        )
    }

    /**
     * No loading dialog is shown. The caller's finally lambda runs in doFinally after either
     * outcome and is the place to end any progress UI.
     */
    fun requestGetUserInfo(success: (UserInfoBean) -> Unit, fail: () -> Unit, finally: () -> Unit) {
        addSubscription(
                UserApiHelper.getUserApi()
                        .userInfo()
                        .compose(RxUtils.resultHandler())
                        .doFinally { finally() }
                        .subscribe({
                            //save userInfo
                            UserUtils.saveUserInfoBean(it)
                            // The info is stored before success runs, so code in the callback that
                            // reads UserUtils sees the new data.
                            success(it)
                        }, {
                            errorHandler(it)
                            fail()
                        })
        )
    }

    /**
     * 请求门店信息
     * @param storeId 门店id
     */
    fun requestStoreInfo(storeId: String, success: (StoreInfoBean) -> Unit, fail: () -> Unit, finally: () -> Unit) {
        addSubscription(
                RentApiHelper.getRentApi()
                        .storeInfo(storeId)
                        .compose(RxUtils.resultHandler())
                        .doFinally { finally() }
                        .subscribe({
                            // The StoreInfoBean is handed straight to the caller and is not stored
                            // anywhere.
                            success(it)
                        }, {
                            errorHandler(it)
                            fail()
                        })
        )
    }

    /**
     *  requestCancelSubscribeCar
     *
     * @param orderId 租车订单id
     */
    fun requestCancelSubscribeCar(orderId: String, success: () -> Unit, fail: () -> Unit) {
        mView?.showLoadingDialog()
        addSubscription(
                RentApiHelper.getRentApi()
                        .cancelSubscribeCar(orderId)
                        .compose(RxUtils.resultHandler())
                        .doFinally { mView?.hideLoadingDialog() }
                        .subscribe({
                            success()
                        }, {
                            errorHandler(it)
                            fail()
                        })
        )
    }

    /**
     * upload pic file
     * @param picPath 图片路径
     * @param uploadSuccess 上传成功回调
     */
    fun uploadPicFile(picPath: String, uploadSuccess: (ImageUrlBan) -> Unit) {
        mView!!.showLoadingDialog()
        val file = File(picPath)
        // The body is sent with the image/jpg type under form field "img", using the file's own
        // name; "card" is passed to uploadImage unchanged.
        val requestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
        val part = MultipartBody.Part.createFormData("img", file.name, requestBody)
        addSubscription(
                UserApiHelper.getUserApi()
                        .uploadImage(part, "card")
                        .compose(RxUtils.resultHandler())
                        .doFinally { mView!!.hideLoadingDialog() }
                        .subscribe({
                            uploadSuccess(it)
                        }, {
                            // This method has no fail callback, so on error only errorHandler
                            // runs.
                            errorHandler(it)
                        })
        )
    }

    /**
     * modify user info
     * @param nickname 昵称
     * @param avatar 头像
     * @param sex 性别
     */
    fun requestModifyUserInfo(nickname: String = "", avatar: String = "", sex: String = "",
                              success: () -> Unit, fail: () -> Unit) {
        mView?.showLoadingDialog()
        // An empty string means "leave unchanged": only non-empty fields go into the map. For
        // example, nickname="abc" with the other defaults gives {nickname=abc}, and if all three
        // are empty an empty map is still sent.
        val map = HashMap<String, String>()
        if (nickname.isNotEmpty()) {
            map["nickname"] = nickname
        }
        if (avatar.isNotEmpty()) {
            map["avatar"] = avatar
        }
        if (sex.isNotEmpty()) {
            map["sex"] = sex
        }
        addSubscription(
                UserApiHelper.getUserApi()
                        .modifyUserInfo(map)
                        .compose(RxUtils.resultHandler())
                        .doFinally { mView?.hideLoadingDialog() }
                        .subscribe({
                            // The response replaces the stored user info before success runs.
                            UserUtils.saveUserInfoBean(it)
                            success()
                        }, {
                            errorHandler(it)
                            fail()
                        }))
    }

    /**
     * 获取APP配置信息
     * @param success 获取成功
     */
    fun requestAppInfo(success: (AppInfoBean) -> Unit, fail: () -> Unit, finally: () -> Unit) {
        addSubscription(
                UserApiHelper.getUserApi()
                        .appInfo()
                        .compose(RxUtils.resultHandler())
                        .doFinally { finally() }
                        .subscribe({
                            success(it)
                        }, {
                            fail()
                            errorHandler(it)
                        })
        )
    }

    /**
     * This is an order-level action sent through the user API, not the rent API. The loading
     * dialog wraps it in the same way as for cancelling a booking.
     */
    fun requestRefundDeposit(orderId: String, success: () -> Unit, fail: () -> Unit) {
        mView?.showLoadingDialog()
        addSubscription(
                UserApiHelper.getUserApi()
                        .refundDeposit(orderId)
                        .compose(RxUtils.resultHandler())
                        .doFinally { mView?.hideLoadingDialog() }
                        .subscribe({
                            //退款成功
                            success()
                        }, {
                            fail()
                            errorHandler(it)
                        })
        )
    }

}
