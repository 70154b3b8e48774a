/*
 * Sends log lines to the native Xlog appender as a LogImpl, configured once from LogConfig when
 * the instance is built. The init block loads the native libraries, opens the appender with the
 * configured level, directories, file prefix and key, and installs the Xlog instance as Log's
 * implementation. write, writeThrowable and control then all go through that instance. Debug mode
 * also turns console output on, while other modes demand a non-blank key and leave console output
 * off.
 */
package app.floatwindow

import android.os.Looper
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog

internal class XlogLogger(private val config: LogConfig) : LogImpl {

    private val logger: Xlog
    companion object {
        private const val PUBLIC_KEY =
            "f11ed7afc85b30c2af229f536a91721eeef4d7219d925f0bb842e386fdf84ce0c786fa5898007556305d9b52b52c6b1700094fe8ac07205c5d509989b88eedfd"

        /**
         * Levels without a listed case, Verbose among them, map to 0.
         */
        private fun mapLevel(level: LogLevel): Int = when (level) {
            LogLevel.Debug -> 1
            LogLevel.Info -> 2
            LogLevel.Warn -> 3
            LogLevel.Error -> 4
            else -> 0
        }


    }

    init {
        System.loadLibrary("c++_shared") // 先加载c++
        System.loadLibrary("marsxlog") // 再加载marsxlog
        // A null encryptedKey falls back to the built-in key. Only the branch below rejects a
        // blank key.
        val key = config.encryptedKey ?: PUBLIC_KEY

        if (config.enableDebug) {
            Xlog.appenderOpen(
                mapLevel(config.outputLogLevel),
                0,
                config.tlogDir,
                config.appLogDir,
                config.filePrefix,
                0,
                key
            )
            Xlog.setConsoleLogOpen(true)
        } else {
            // 无密钥无法开启Xlog
            if (key.isBlank()) {
                throw IllegalAccessError("public key cannot be blank!")
            }
            // 须在设置 key 的前提下用该方法开启 Xlog
            Xlog.appenderOpen(
                mapLevel(config.outputLogLevel),
                0,
                config.tlogDir,
                config.appLogDir,
                config.filePrefix,
                0,
                key
            )
            Xlog.setConsoleLogOpen(false)
        }
        logger = Xlog()
        Log.setLogImp(logger)
    }

    /**
     * Passes the main thread's id with every record, alongside the caller's pid and tid. Levels
     * outside the five listed are dropped.
     */
    override fun write(logLevel: LogLevel, tag: String, msg: String, pid: Int, tid: Long) {
        // 获取 MainLooper 对象
        val mainLooper = Looper.getMainLooper()
        // 获取 MainLooper 所在线程的 thread id
        val mainLooperThreadId = mainLooper.thread.id

        when (logLevel) {
            LogLevel.Verbose -> logger.logV(tag, "", "", 0, pid, tid, mainLooperThreadId, msg)
            LogLevel.Debug -> logger.logD(tag, "", "", 0, pid, tid, mainLooperThreadId, msg)
            LogLevel.Info -> logger.logI(tag, "", "", 0, pid, tid, mainLooperThreadId, msg)
            LogLevel.Warn -> logger.logW(tag, "", "", 0, pid, tid, mainLooperThreadId, msg)
            LogLevel.Error -> {
                logger.logE(tag, "", "", 0, pid, tid, mainLooperThreadId, msg)
                // Outside debug mode, errors are also echoed to Logcat, because console output is
                // off then.
                if (!config.enableDebug) android.util.Log.e(tag, msg)
            }

            else -> {
                // do nothing
            }
        }
    }

    override fun control(cmd: Int, data: Any?) {
        // Other command values are ignored. Flush requires data to be a Boolean, or the cast
        // throws.
        when (cmd) {
            // 1: flush
            1 -> logger.appenderFlush(data as Boolean)
            // 2: close
            2 -> logger.appenderClose()
        }
    }

    /**
     * Appends the stack trace after a newline and always logs at Error level.
     */
    override fun writeThrowable(tag: String, msg: String, tr: Throwable, pid: Int, tid: Long) {
        var defaultMsg = msg
        defaultMsg += "\n" + android.util.Log.getStackTraceString(tr)
        write(LogLevel.Error, tag, defaultMsg, pid, tid)
    }
}
