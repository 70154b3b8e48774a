/*
 * Logs one line with the activity's simple class name and partner id, using 0 for activities that
 * are not a StatisticsCallback.
 */
package app.floatwindow

import android.app.Activity

/**
 * Reports a page's statistics to the log.
 */
object StatisticsHelper {
    private const val TAG = "Statistics"

    @JvmStatic
    fun report(activity: Activity) {
        val partner = (activity as? StatisticsCallback)?.assignPartner ?: 0
        Logger.instance.info(TAG, "page ${activity.javaClass.simpleName} partner $partner")
    }
}
