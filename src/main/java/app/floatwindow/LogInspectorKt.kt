/*
 * Gathers log files into one archive for feedback. On the IO dispatcher it flushes the logger,
 * takes logs from the previous day onward plus ANR traces copied into the log root, and swaps
 * those for the two latest app logs when shouldTrim says so. It then adds caller-chosen targets
 * and the crash log before zipping. The helpers turn each source into a list of paths, returning
 * null or falling back to all logs where nothing matches, and a null archive becomes an
 * AlertException.
 */
package app.floatwindow

import com.dorratro.tt.core.service.AlertException
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LogStore.collectFeedbackLog(collectFiles: List<CollectTarget>): String {
    Logger.instance.info(  "LogInspector", "collectFeedbackLog " + collectFiles)
    return withContext(Dispatchers.IO) {
        Logger.instance.forceFlush()
        // Hash sets drop duplicate paths, and anrFiles goes to zipLogs as its own argument.
        val zipFiles = hashSetOf<String>()
        val anrFiles = hashSetOf<String>()
        val logBeforeDay =  LogTimeUtil.formatDayBefore(1)
        Logger.instance.info(  "LogInspector", "uploadLog beforeDay: $logBeforeDay")
        zipFiles.addAll( getLogFilePathsByTime(logBeforeDay))
        val anrLogs = getAnrLogPath()
        zipFiles.addAll(anrLogs)
        anrFiles.addAll(anrLogs)
        // fall back to the latest app logs only
        if (shouldTrim(zipFiles))  {
            // Clearing also drops the ANR paths from zipFiles, though anrFiles still lists them
            // for zipLogs.
            zipFiles.clear()
            zipFiles.addAll(getLatestAppLogPaths(2))
        }
        for (collectFile in collectFiles) {
            val files = getLogFile(collectFile)
            files?.let { zipFiles.addAll(it) }
        }
        // Added whether or not the crash file exists; existence is only logged below.
        zipFiles.add( getCrashLogPath())
        for (file in zipFiles) {
            Logger.instance.debug(  "LogInspector", "file $file exists ${File(file).exists()}" )
        }
        val zipFile = zipLogs(zipFiles, anrFiles)
        if (zipFile == null) {
            throw AlertException(-100009, "not found log files")
        }
        Logger.instance.debug(  "LogInspector", "zip $zipFile size ${File(zipFile).length()}")
        zipFile
    }
}


fun LogStore.getAnrLogPath(): List<String> {
    val anrSrc = File("/data/anr/")
    // Traces are copied into an anr folder under the log root, and the returned paths are those
    // copies, not the files in /data/anr/.
    val anrDest = File("${LogStore.rootPath()}${File.separator}anr")
    if (!anrDest.exists()) {
        anrDest.mkdirs()
    }
    copyAnrLogs(anrSrc, anrDest)
    return listPaths(anrDest)
}

fun LogStore.getCrashLogPath(): String {
   return pathOf("UncaughtException.txt")
}

fun LogStore.getLatestAppLogPaths(logFileNum:Int = 2): List<String> {
    return latestPaths(logPath = LogStore.logPath(), rootPath = LogStore.rootPath(), count = logFileNum)
}

fun LogStore.getLogFile(collectFile: CollectTarget): List<String>? {
    val path = collectFile.path
   val file =  File(path)
    if (!file.exists()) {
        return null
    }
   // type 2: list the directory, type 1: copy the file into the log root first, else: the path itself
   when(collectFile.type) {
       CollectTarget.TYPE_DIR -> {
           if(file.isDirectory) {
               val files = file.listFiles()
              return  if (files?.isEmpty() == false) {
                   files.map {
                       it.absolutePath
                   }
               } else {
                   null
               }
           }
       }
       CollectTarget.TYPE_COPY -> {
           val destPath = "${LogStore.rootPath()}${File.separator}${path.substringAfterLast("/", System.currentTimeMillis().toString())}"
           val dest = File(destPath)
           val result = copyFile(file, dest)
           Logger.instance.info("LogInspector",
               "copy $file to $dest result $result"
           )
           // The destination path is returned even when copyFile reports failure.
           return listOf(destPath)
       }
       else -> {
           return listOf(path)
       }
   }
    // Reached only when a TYPE_DIR path is not a directory.
    return null
}





/**
 * 筛选符合时间段的日志文件
 * @param startTime 开始时间
 * @param endTime 结束时间
 */

fun LogStore.getLogFilePathsByTime(startTime: String, endTime: String = ""):List<String> {
    val logPath = LogStore.logPath()
    val rootPath = LogStore.rootPath()
    Logger.instance.debug(  "LogInspector", "collect logs from $startTime to $endTime")
    // When both bounds are blank, every log is returned without filtering.
    if (startTime.isBlank() && endTime.isBlank()) {

       return   allLogPaths( logPath, rootPath)
    }

    // A name matches only if it ends in .xlog and LogNameParser can parse a time from it; names
    // with no parsable time are left out.
    val logBetweenTime = filterLogPaths(File(logPath), { name ->
        var isMatched = false
        if (name.endsWith(".xlog")) {
            val keyTime = LogNameParser.parseTime(name)
            if (keyTime != null) {
                isMatched =  LogNameParser.isInRange(keyTime, startTime, endTime)
            }
        }
        isMatched
    })
    val zipLogs = arrayListOf<String>()
    zipLogs.addAll(logBetweenTime)

    if ( zipLogs.isEmpty()) {
        Logger.instance.warn(  "LogInspector", "no logs between $startTime - $endTime. get some logs anyway!")
      return   allLogPaths( logPath, rootPath)
    }
    return zipLogs
}
