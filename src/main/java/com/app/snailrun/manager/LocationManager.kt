/*
 * Wraps one AMap location client behind a lazily built, synchronized singleton. startLocation
 * creates the client on first use and registers a listener that forwards each result to the caller
 * and logs the outcome. It then applies the options and restarts the client. stopLocation destroys
 * the client and clears it, so the next start builds a fresh one. When no options are passed, a
 * cached single-shot, high-accuracy option is used.
 */
package com.app.snailrun.manager

import android.content.Context
import android.util.Log
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener

class LocationManager {

    private val TAG: String = "LocationManager"

    private var mAMapLocationClient: AMapLocationClient? = null

    private var mAMapLocationClientOption: AMapLocationClientOption? = null

    companion object {
        /**
         * SYNCHRONIZED lazy creates the instance once, on first access, even if several threads
         * read it at once; later reads return that same object.
         */
        val getInstance by lazy (mode = LazyThreadSafetyMode.SYNCHRONIZED) { LocationManager() }
    }

    /**
     * 开始定位
     */
    fun startLocation(
        context: Context,
        option: AMapLocationClientOption = setDefaultLocationClientOption(),
        locationListener: (AMapLocation?) -> Unit
    ) {
        if (mAMapLocationClient == null) {
            mAMapLocationClient = AMapLocationClient(context)
            mAMapLocationClient?.setLocationListener(object : AMapLocationListener{
                override fun onLocationChanged(location: AMapLocation?) {
                    // The caller's lambda runs before any check, so it also receives null and
                    // failed results and must test errorCode itself.
                    locationListener.invoke(location)
                    if (null != location) {
                        //errCode等于0代表定位成功，其他的为定位失败
                        if (location.errorCode == 0) {
                            Log.e(TAG, location.toString())
                        } else {
                            Log.e(
                                TAG,
                                "errorcode:" + location.errorCode.toString() + ",errorInfo:" + location.errorInfo
                            )
                        }
                    }
                }
            })
        }
        // Options are applied on every call, not only on creation, so a later call can change an
        // existing client.
        mAMapLocationClient!!.setLocationOption(option)
        // Stopping a running client first makes the start below a restart with the option just
        // set.
        if (mAMapLocationClient!!.isStarted) {
            mAMapLocationClient!!.stopLocation()
        }
        mAMapLocationClient!!.startLocation()
    }

    /**
     * 停止定位
     */
    fun stopLocation() {
        if (mAMapLocationClient != null) {
            mAMapLocationClient!!.stopLocation()
            mAMapLocationClient!!.onDestroy()
            // Clearing the field makes the next startLocation build and register a new client
            // instead of using a destroyed one.
            mAMapLocationClient = null
        }
    }

    /**
     * 设置默认的定位参数
     */
    private fun setDefaultLocationClientOption(): AMapLocationClientOption {
        // Built once and cached, so every call that omits option reuses the same object.
        if (mAMapLocationClientOption == null) {
            mAMapLocationClientOption = AMapLocationClientOption()
            mAMapLocationClientOption!!.isOnceLocation = true
            mAMapLocationClientOption!!.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        }
        return mAMapLocationClientOption!!
    }
}
