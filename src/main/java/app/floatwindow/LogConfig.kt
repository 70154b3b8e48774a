/*
 * LogStore.init keeps these settings, and LogStore takes its root and app log dirs from logRootDir
 * and appLogDir.
 */
package app.floatwindow

/**
 * What the logger needs to start: where the files go, how they are named and which lines are kept.
 */
interface LogConfig {
    /** xlog's cache dir */
    val tlogDir: String
    val pid: Int
    val fileSuffix: String
    val filePrefix: String
    /**
     * May be null.
     */
    val encryptedKey: String?
    val enableDebug: Boolean
    val outputLogLevel: LogLevel
    /** first lines written once the logger starts */
    val logBeginMsg: String
    val logRootDir: String
    /** where the app log files are written */
    val appLogDir: String
}
