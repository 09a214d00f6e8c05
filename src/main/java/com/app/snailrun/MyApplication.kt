/*
 * Application class whose startup only runs BaseApplication's onCreate.
 */
package com.app.snailrun

import com.app.lib_common.base.BaseApplication

class MyApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
    }
}
