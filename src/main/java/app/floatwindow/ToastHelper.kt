/*
 * Keeps at most one toast on screen. Every show cancels the toast still held, then makes, shows
 * and keeps a new one, so messages replace each other rather than queue. The resource and error
 * variants turn their input into text first, and the companion's message variant uses the long
 * duration.
 */
package app.floatwindow

import android.content.Context
import android.widget.Toast

/**
 * Shows one toast at a time: a new toast replaces the one still showing. Call on the main thread.
 */
class ToastHelper private constructor() {
    private var current: Toast? = null

    fun showToast(context: Context, text: String) {
        show(context, text, Toast.LENGTH_SHORT)
    }

    fun showResToast(context: Context, resId: Int) {
        showToast(context, context.getString(resId))
    }

    /** The string resource is a format that takes [code]. */
    fun showResToastArgs(context: Context, code: Int, resId: Int) {
        // For example, a format "Error %d" with code 7 shows "Error 7".
        showToast(context, context.getString(resId, code))
    }

    /** Shows the prompt ErrorMessages gives for [code], falling back to [text]. */
    fun showToastWithText(context: Context, code: Int, text: String?) {
        showToast(context, ErrorMessages.INSTANCE.resolveErrorMessage(code, text))
    }

    fun cancelToast() {
        current?.cancel()
        current = null
    }

    private fun show(context: Context, text: String, duration: Int) {
        cancelToast()
        // The application context lets the kept toast outlive the caller without holding on to an
        // activity.
        current = Toast.makeText(context.applicationContext, text, duration).apply { show() }
    }

    companion object {
        @JvmField
        val instance = ToastHelper()

        /** A message stays longer than a toast. */
        @JvmStatic
        fun showMessageToast(context: Context, text: String) {
            instance.show(context, text, Toast.LENGTH_LONG)
        }
    }
}
