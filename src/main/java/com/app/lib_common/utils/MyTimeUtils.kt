/*
 * Converts date strings between fixed patterns and lists the last eight days.
 */
package com.app.lib_common.utils

import com.blankj.utilcode.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object MyTimeUtils {

    const val detail_time = "yyyy-MM-dd HH:mm:ss"
    const val simple_time2 = "yyyy-MM-dd"

    const val simple_time = "yyyy.MM.dd"


    fun convertSimpleTimeFormat(
        originalTime: String?,
        format: SimpleDateFormat = SimpleDateFormat(
            detail_time,
        )
    ): String {
        if (originalTime == null) {
            return ""
        }
        // Parses with format, which defaults to detail_time, then re-emits the date in
        // simple_time. Input that does not match format makes parse throw.
        return TimeUtils.date2String(format.parse(originalTime), simple_time)
    }


    fun getLast8Date(): List<Date> {
        val dateList = mutableListOf<Date>()
        val calendar = Calendar.getInstance()
        dateList.add(calendar.time)
        // The loop runs seven times, so together with today the list holds eight dates.
        for (i in 0..6) {
            calendar.add(Calendar.DAY_OF_MONTH, -1)
            dateList.add(calendar.time)
        }
        // Reversing puts the oldest date first and today last.
        return dateList.reversed()
    }

}
