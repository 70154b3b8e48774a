/*
 * One shared instance whose calls each write a single info line under the ActivityTracker tag,
 * naming the page by its simple class name.
 */
package app.floatwindow

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Writes what the user does with pages to the log.
 */
class ActivityTracker private constructor() {
    fun onFinish(activity: Activity) {
        Logger.instance.info(TAG, "finish ${activity.javaClass.simpleName}")
    }

    fun onBackPressed(activity: Activity) {
        Logger.instance.info(TAG, "back pressed in ${activity.javaClass.simpleName}")
    }

    fun onStartActivityForResult(activity: Activity, intent: Intent?, requestCode: Int, options: Bundle?) {
        // An intent without a component, such as an implicit one, prints its target as null;
        // options are not logged.
        Logger.instance.info(
            TAG,
            "${activity.javaClass.simpleName} starts ${intent?.component?.className} for result $requestCode"
        )
    }

    companion object {
        private const val TAG = "ActivityTracker"

        @JvmField
        val instance = ActivityTracker()
    }
}
