package com.app.snailrun.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.app.snailrun.component.event.WxPayResultEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * WeChat opens this activity with the result of a payment; the result is posted as
 * WxPayResultEvent, which OrderPayActivity waits for, and the activity closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    // Created without an app id, like the api that sends the pay request (OrderPayPresenter).
    private val api: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result comes in the launching intent, and handleIntent calls onResp on this handler.
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent current when a result is delivered again while this activity
        // is on top.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    /**
     * Requests from WeChat are ignored, since this activity only handles payment responses.
     */
    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Only ERR_OK counts as paid. Cancelling and every error code post false.
        EventBus.getDefault().post(WxPayResultEvent(resp.errCode == BaseResp.ErrCode.ERR_OK))
        // The activity finishes whatever the result, so it never stays on screen.
        finish()
    }
}
