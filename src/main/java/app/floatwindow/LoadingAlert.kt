/*
 * Keeps one non-cancelable progress dialog up across overlapping calls by counting shows against
 * hides; the activity is held weakly, so a collected or finishing one gets no dialog.
 */
package app.floatwindow

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext

/**
 * Shows a progress dialog over the activity while coroutines run; with several at once it stays
 * until the last one hides it. Called on the main thread.
 */
class LoadingAlert(private val activityRef: WeakReference<Activity>) : CoroutineLoading {
    private var dialog: Dialog? = null
    private var count = 0

    override fun show(context: CoroutineContext) {
        // Counted before the activity check, so its hide still balances a show that made no
        // dialog.
        count++
        val activity = activityRef.get() ?: return
        if (dialog == null && !activity.isFinishing) {
            dialog = Dialog(activity).apply {
                setContentView(ProgressBar(activity))
                setCancelable(false)
                show()
            }
        }
    }

    override fun hide(context: CoroutineContext) {
        // Never goes below zero: show, show, hide leaves 1 and the dialog up, and the next hide
        // reaches 0 and dismisses it.
        if (count > 0) {
            count--
        }
        if (count == 0) {
            dialog?.dismiss()
            dialog = null
        }
    }
}
