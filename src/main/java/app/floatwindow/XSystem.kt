/*
 * Detects the Android runtime by reading the SDK level; catching Throwable also covers the
 * class-loading errors thrown where the framework is absent.
 */
package app.floatwindow

import android.os.Build

/**
 * Facts about the system the code runs on.
 */
object XSystem {

    /**
     * False on a plain JVM, where the Android framework is missing or cannot start.
     */
    fun isAndroid(): Boolean {
        return try {
            Build.VERSION.SDK_INT > 0
        } catch (e: Throwable) {
            false
        }
    }
}
