/*
 * Reads two map style files from the app assets into byte arrays and applies both to the given
 * AMap through CustomMapStyleOptions, with custom styling enabled.
 */
package com.app.snailrun.component.utils

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.model.CustomMapStyleOptions
import java.io.IOException
import java.io.InputStream

object CommonUtils {
    fun loadMapStyle(context: Context, aMap: AMap) {
        var inputStream: InputStream? = null
        var inputStreamExtra: InputStream? = null
        var styleData: ByteArray? = null
        var styleExtraData: ByteArray? = null
        try {

            inputStream = context.assets.open("style.data")
            // The buffer size comes from available(), and a single read() call fills it.
            styleData = ByteArray(inputStream.available())

            inputStream.read(styleData)
            inputStreamExtra = context.assets.open("style_extra.data")
            styleExtraData = ByteArray(inputStreamExtra.available())
            inputStreamExtra.read(styleExtraData)
        } catch (e: IOException) {
            // An IOException stops the remaining reads, and any array not yet created stays null.
            // setCustomMapStyle below still runs with whatever was loaded.
            e.printStackTrace()
        } finally {
            // Both streams are closed here whether or not reading succeeded; a stream that was
            // never opened is still null and is skipped.
            try {
                inputStream?.close()
                inputStreamExtra?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        aMap.setCustomMapStyle(
            CustomMapStyleOptions()
                .setEnable(true)
                .setStyleData(styleData)
                .setStyleExtraData(styleExtraData)
        )
    }
}
