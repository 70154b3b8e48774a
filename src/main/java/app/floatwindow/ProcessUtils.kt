/*
 * Wraps ActivityManager's process list; if the service is not an ActivityManager, the safe cast
 * yields null and that too ends in an empty list.
 */
package app.floatwindow

import android.app.ActivityManager
import android.content.Context

object ProcessUtils {
    /**
     * This app's running processes, as the system tells them (empty if it tells none).
     */
    @JvmStatic
    fun runningProcesses(context: Context): List<ActivityManager.RunningAppProcessInfo> {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        return activityManager?.runningAppProcesses ?: emptyList()
    }
}
