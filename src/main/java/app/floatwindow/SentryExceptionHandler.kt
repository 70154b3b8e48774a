/*
 * Wraps the handler it replaces. The try/finally makes the previous handler run even if writing
 * the log, starting Sentry or reporting throws.
 */
package app.floatwindow

import android.content.Context
import com.dorratro.ttchat.app.AppPreconditions
import io.sentry.Sentry
import java.io.File

/**
 * The default uncaught-exception handler: keeps the crash in the crash log that the feedback zip
 * takes, reports it through SentryWrapper, then hands it to the handler that was there before.
 */
class SentryExceptionHandler(
    private val context: Context,
    private val previous: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            // Without a started Logger there is no log root, and only Sentry gets the crash.
            runCatching { File(LogStore().getCrashLogPath()).writeText("thread ${t.name}\n${e.stackTraceToString()}") }
            // A crash before any fatal log line starts Sentry here, maybe before AppContext is set.
            if (SentryWrapper.preconditions() == null) {
                // Uses the constructor's context, so no AppContext lookup is needed.
                SentryWrapper.init(AppPreconditions(), context)
            }
            SentryWrapper.report(TAG, "uncaught exception in thread ${t.name}", e)
            // Waits up to 2 s for queued events to be sent before the previous handler runs, which
            // may end the process.
            Sentry.flush(FLUSH_TIMEOUT_MILLIS)
        } finally {
            // With no previous handler, the crash goes no further here.
            previous?.uncaughtException(t, e)
        }
    }

    companion object {
        private const val TAG = "SentryExceptionHandler"
        private const val FLUSH_TIMEOUT_MILLIS = 2000L
    }
}
