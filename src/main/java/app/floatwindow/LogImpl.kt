/*
 * Writes lines with their level, process and thread, writes throwables separately, and takes flush
 * and close as command numbers.
 */
package app.floatwindow

/**
 * The writer behind [Logger].
 */
interface LogImpl {
    fun write(logLevel: LogLevel, tag: String, msg: String, pid: Int, tid: Long)

    /**
     * @param cmd 1: flush, data is the Boolean passed to flush; 2: close
     */
    fun control(cmd: Int, data: Any?)

    fun writeThrowable(tag: String, msg: String, tr: Throwable, pid: Int, tid: Long)
}
