@file:JvmName("StoreDetailActivityKt")

package com.app.snailrun.detail.store

/**
 * The intent extra key shared by start() and initView.
 */
const val STORE_ID = "STORE_ID"
