package app.floatwindow

/**
 * A line logged before the logger started, kept until init replays it.
 */
class LogEntry(val level: LogLevel, val pid: Int, val tid: Long, val tag: String?, val message: String?)
