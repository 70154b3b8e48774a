/*
 * Shows an AlertException to the user as a toast. It holds the activity only weakly, so a pending
 * alert cannot keep it alive, and nothing is shown once the activity is collected or finishing.
 */
package app.floatwindow

import android.app.Activity
import com.dorratro.tt.core.service.AlertException
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext

/**
 * Tells the user about an AlertException with a toast, while the activity is still there.
 */
class ToastAlert(private val activityRef: WeakReference<Activity>) : CoroutineAlert {
    override fun handleAlert(context: CoroutineContext, e: AlertException) {
        val activity = activityRef.get() ?: return
        if (activity.isFinishing) {
            return
        }
        ToastHelper.instance.showToastWithText(activity, e.code, e.msg)
    }
}
