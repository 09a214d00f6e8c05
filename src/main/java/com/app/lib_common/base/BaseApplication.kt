/*
 * Installs MultiDex in attachBaseContext, before later application code loads classes from
 * secondary dex files.
 */
package com.app.lib_common.base

import android.app.Application
import android.content.Context
import androidx.multidex.MultiDex

open class BaseApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }
}
