package com.app.snailrun.component.event

/**
 *
 * description: 微信支付结果
 *
 */

class WxPayResultEvent(val isPaySuccess: Boolean)
