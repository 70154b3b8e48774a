/*
 * Each create call first reinitialises LogStore with the config, then returns a new XlogLogger
 * built for it.
 */
package app.floatwindow

/**
 * Writes through xlog, and tells [LogStore] where the log files are.
 */
class DefaultLoggerFactory : LoggerFactory {
    override fun create(cfg: LogConfig): LogImpl {
        LogStore.init(cfg)
        return XlogLogger(cfg)
    }
}
