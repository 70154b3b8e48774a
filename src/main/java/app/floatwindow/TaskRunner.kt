/*
 * One daemon thread named TaskRunner runs execute calls in order and never holds the process open;
 * post makes a new main-looper Handler on each call.
 */
package app.floatwindow

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Runs work off the main thread, one task at a time in the order given, and posts work onto the
 * main thread.
 */
object TaskRunner {
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "TaskRunner").apply { isDaemon = true }
    }

    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    fun post(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post(runnable)
    }
}
