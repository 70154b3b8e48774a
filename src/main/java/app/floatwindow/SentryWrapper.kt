/*
 * Keeps the AppPreconditions Sentry was started with. init is synchronized and returns early once
 * they are set, so Sentry starts at most once per process and later preconditions are ignored.
 * report sends a message at FATAL level, or else the throwable with the tag and message attached
 * as an extra.
 */
package app.floatwindow

import android.content.Context
import com.dorratro.ttchat.app.AppPreconditions
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.android.core.SentryAndroid

/**
 * Sentry for the app: started once with the app's preconditions, then reports fatal log lines and
 * crashes.
 */
object SentryWrapper {
    @Volatile
    private var preconditions: AppPreconditions? = null

    /** Null until Sentry is started. */
    fun preconditions(): AppPreconditions? = preconditions

    @Synchronized
    fun init(preconditions: AppPreconditions, context: Context = AppContext.getContext()) {
        if (this.preconditions != null) {
            return
        }
        this.preconditions = preconditions
        SentryAndroid.init(context) { options ->
            options.environment = preconditions.environment
            // Crashes reach Sentry through SentryExceptionHandler, which then hands them on.
            options.isEnableUncaughtExceptionHandler = false
        }
    }

    fun report(tag: String, msg: String, e: Throwable?) {
        if (e == null) {
            Sentry.captureMessage("$tag: $msg", SentryLevel.FATAL)
        } else {
            Sentry.captureException(e) { scope -> scope.setExtra("message", "$tag: $msg") }
        }
    }
}
