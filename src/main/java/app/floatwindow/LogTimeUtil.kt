/*
 * Formats the day a given number of days before now, in the default time zone, as yyyyMMdd; 0
 * gives today, and DAY_OF_YEAR rolls back across month and year ends.
 */
package app.floatwindow

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Days in the form the log file names carry them (yyyyMMdd).
 */
object LogTimeUtil {
    const val DAY_PATTERN = "yyyyMMdd"

    fun formatDayBefore(days: Int): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -days)
        return SimpleDateFormat(DAY_PATTERN, Locale.US).format(calendar.time)
    }
}
