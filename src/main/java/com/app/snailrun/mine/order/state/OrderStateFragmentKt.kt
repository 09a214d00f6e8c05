package com.app.snailrun.mine.order.state

// 待支付
const val wait_pay = "unpaid"

// 使用中
const val in_use = "used"

// 已完成
const val has_completed = "finished"

/**
 * Bundle key for the state passed to newInstance.
 */
const val ORDER_STATE = "ORDER_STATE"
