/*
 * Pluggable sink for fatal log lines; the throwable may be null.
 */
package app.floatwindow

/**
 * Receives the fatal lines of [Logger].
 */
interface FatalTracer {
    fun trace(tag: String, msg: String, e: Throwable?)
}
