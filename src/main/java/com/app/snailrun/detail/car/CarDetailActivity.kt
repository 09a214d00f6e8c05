package com.app.snailrun.detail.car

/**
 * Intent extra key for the car category id.
 */
const val CATEGORY_ID = "CATEGORY_ID"
