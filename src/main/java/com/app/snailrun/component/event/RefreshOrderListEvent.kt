package com.app.snailrun.component.event

/**
 *
 * description: 刷新订单列表
 *
 */

class RefreshOrderListEvent(val orderState: String)
