/*
 * Both methods use the device's default time zone, so the same instant can map to another hour
 * after the zone changes.
 */
package com.zenvitec.buzzad.benefit.presentation.notification

import android.content.Context
import java.util.Calendar

/**
 * Reads times as hours of the device's local day.
 */
class PushHourParser(@Suppress("UNUSED_PARAMETER") context: Context) {
    fun hourOf(timeMillis: Long): Int = calendar(timeMillis).get(Calendar.HOUR_OF_DAY)

    /**
     * Keeps the date and hour and zeroes everything below them; for example, 14:37:05.250 becomes
     * 14:00:00.000 of the same day.
     */
    fun startOfHour(timeMillis: Long): Long {
        val calendar = calendar(timeMillis)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * Each call gets a fresh Calendar, so the two methods share no mutable state.
     */
    private fun calendar(timeMillis: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeMillis
        return calendar
    }
}
