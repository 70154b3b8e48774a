/*
 * Stateless singleton that logs each fatal line at error level, adding the stack trace when a
 * throwable is given.
 */
package app.floatwindow

import android.util.Log

/**
 * Used when init is given no tracer: fatal lines go to Logcat.
 */
object DefaultFatalTracer : FatalTracer {
    override fun trace(tag: String, msg: String, e: Throwable?) {
        Log.e(tag, msg, e)
    }
}
