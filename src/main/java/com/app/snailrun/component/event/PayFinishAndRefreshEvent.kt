package com.app.snailrun.component.event

/**
 *
 * description: 支付完成，需要刷新页面
 *
 */

class PayFinishAndRefreshEvent
