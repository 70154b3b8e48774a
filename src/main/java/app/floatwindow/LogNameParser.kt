/*
 * Finds the day in an xlog file name and tests it against inclusive bounds; since yyyyMMdd sorts
 * like a date, plain string comparison orders days.
 */
package app.floatwindow

/**
 * Reads the day from an xlog file name: <prefix>_<yyyyMMdd>.xlog, or <prefix>_<yyyyMMdd>_<n>.xlog
 * once a day's file is split.
 */
object LogNameParser {
    private val DAY_IN_NAME = Regex("_(\\d{8})(_\\d+)?\\.xlog$")

    fun parseTime(fileName: String): String? = DAY_IN_NAME.find(fileName)?.groupValues?.get(1)

    /**
     * Both bounds are days (yyyyMMdd) and included; a blank bound is open.
     */
    fun isInRange(time: String, start: String, end: String): Boolean =
        (start.isBlank() || time >= start) && (end.isBlank() || time <= end)
}
