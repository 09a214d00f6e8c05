/*
 * Fetches signed payment data for an order from the server and hands it to the WeChat or Alipay
 * SDK, keeping the view's loading dialog and Alipay outcome in step. Each request method shows the
 * dialog, picks the normal or renewal endpoint, and passes the server result to a start method.
 * WeChat payment ends at sendReq. Alipay runs on a worker thread and posts its result map to
 * handler, which tells the view whether the payment succeeded or failed.
 */
package com.app.snailrun.order.order_pay

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.alipay.sdk.app.PayTask
import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.entity.user.WXPayBean
import com.app.snailrun.component.net.UserApiHelper
import com.app.snailrun.component.utils.PayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class OrderPayPresenter(val activity: FragmentActivity) : BasePresenter<IOrderPayView>() {


    /**
     * isRenewal picks renewalWxpay over wxpay. The dialog is hidden in doFinally, so it closes on
     * success and on error alike.
     */
    fun requestWechatPay(orderId: String, isRenewal: Boolean) {
        mView?.showLoadingDialog()
        val disposable = if (isRenewal) {
            UserApiHelper.getUserApi().renewalWxpay(orderId)
        } else {
            UserApiHelper.getUserApi().wxpay(orderId)
        }
            .compose(RxUtils.resultHandler())
            .doFinally { mView?.hideLoadingDialog() }
            .subscribe({
                startWechatPay(it)
            }, {
                errorHandler(it)
            })
        // Handed to addSubscription so the base presenter holds this request rather than it being
        // dropped.
        addSubscription(disposable)
    }

    /**
     * Same flow as requestWechatPay, but the result delivered here is the order string that
     * startAliPay passes to the Alipay SDK.
     */
    fun requestAlipay(orderId: String, isRenewal: Boolean) {
        mView?.showLoadingDialog()
        val disposable = if (isRenewal) {
            UserApiHelper.getUserApi().renewalAlipay(orderId)
        } else {
            UserApiHelper.getUserApi().alipay(orderId)
        }
            .compose(RxUtils.resultHandler())
            .doFinally { mView?.hideLoadingDialog() }
            .subscribe({
                startAliPay(it)
            }, {
                errorHandler(it)
            })
        addSubscription(disposable)
    }

    fun startWechatPay(wechatPayData: WXPayBean) {
        val appid = wechatPayData.appid
        // registerApp must run before sendReq. The call only launches WeChat, and no payment
        // outcome is read in this method.
        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(activity, null)
        iwxapi.registerApp(appid)
        val req = PayReq()
        req.appId = appid
        req.partnerId = wechatPayData.partnerid
        req.prepayId = wechatPayData.prepayid
        req.packageValue = wechatPayData.packageX
        req.nonceStr = wechatPayData.noncestr
        req.timeStamp = wechatPayData.timestamp
        req.sign = wechatPayData.sign
        iwxapi.sendReq(req)
    }

    fun startAliPay(alipaySign: String) {
        // payV2 blocks until the Alipay flow finishes, so it runs on its own thread, and the
        // result map goes back through handler with what = 0.
        Thread {
            val alipay = PayTask(activity)
            val result = alipay.payV2(alipaySign, true)
            val msg = Message()
            msg.what = 0
            msg.obj = result
            handler.sendMessage(msg)
        }.start()
    }


    /**
     * Bound to the looper of the thread that builds the presenter. Only what = 0 is handled, and
     * returning false lets Handler's own empty handleMessage run as well.
     */
    private val handler = Handler { msg ->
        when (msg.what) {
            0 -> {
                val payResult = PayResult(msg.obj as Map<String, String>)
                val resultStatus = payResult.resultStatus
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Log.e("order", "zfb支付成功")
                    mView?.setPaySuccess()
                } else {
                    Log.e("order", "zfb支付失败")
                    mView?.setPayFail()
                }
            }
            else -> {
            }
        }
        false
    }

}
