/*
 * Records the moment each instance is created and compares two such moments or measures the
 * seconds between them, using Instant on API 26 and later and Calendar below it. Every method
 * branches on the running SDK level, so both operands always hold the field that the branch reads.
 */
package app.floatwindow

import android.os.Build
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.Calendar

internal class DateCompat : Comparable<DateCompat> {

    // 构造时初始化 lazyInstant
    private val lazyInstant = run {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Instant.now()
        } else {
            null
        }
    }
    private val calendar = Calendar.getInstance()
    override fun compareTo(other: DateCompat): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (lazyInstant as Instant).compareTo(other.lazyInstant as Instant)
        } else {
            calendar.compareTo(other.calendar)
        }
    }

    /**
     * Both branches truncate toward zero: moments 1,999 ms apart give 1, and an earlier other
     * gives a negative count.
     */
    fun secondsUntil(otherDateHelper: DateCompat): Long {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (lazyInstant as Instant).until(otherDateHelper.lazyInstant as Instant, ChronoUnit.SECONDS)
        } else {
            (otherDateHelper.calendar.timeInMillis - calendar.timeInMillis) / 1000
        }
    }

    override fun toString(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            lazyInstant.toString()
        } else {
            calendar.toString()
        }
    }
}
