/*
 * Builds the LogImpl writer that a LogConfig describes.
 */
package app.floatwindow

interface LoggerFactory {
    fun create(cfg: LogConfig): LogImpl
}
