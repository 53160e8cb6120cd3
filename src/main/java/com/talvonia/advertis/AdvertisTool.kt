/*
 * Decides whether an advert may show at a given instant, from its enable flags and its delivery
 * time ranges.
 */
package com.talvonia.advertis

import com.talvonia.advertis.bean.AdvertisBean
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object AdvertisTool {

    private const val TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * 广告在该时刻是否有效：广告及广告项有效，且时刻落在某个有效的投放时间段内（没有时间段则不限时间）。
     * 时间为 yyyy-MM-dd HH:mm:ss 或毫秒数，为空表示该端不限。
     */
    fun checkTermValidity(currentTime: Long, bean: AdvertisBean): Boolean {
        if (bean.enable != 1 || bean.advertisItem.valid != 1) return false
        val times = bean.times.filter { it.valid == 1 }
        // Tests the unfiltered list: no ranges at all means no time limit, while ranges that are
        // all invalid make the result false.
        if (bean.times.isEmpty()) return true
        return times.any {
            // A blank or unparsable end is open. For example, startTime "1000" with a blank
            // endTime spans 1000..Long.MAX_VALUE, so 999 fails and 1000 passes.
            val start = toMillis(it.startTime) ?: Long.MIN_VALUE
            val end = toMillis(it.endTime) ?: Long.MAX_VALUE
            currentTime in start..end
        }
    }

    private fun toMillis(time: String?): Long? {
        if (time.isNullOrBlank()) return null
        time.trim().toLongOrNull()?.let { return it }
        return try {
            SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(time.trim())?.time
        } catch (e: ParseException) {
            null
        }
    }
}
