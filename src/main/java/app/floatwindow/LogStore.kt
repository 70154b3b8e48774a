/*
 * Manages the files behind log feedback; every path comes from the LogConfig that the static init
 * stored, and using a path before init throws IllegalStateException. To collect, callers check the
 * total size with shouldTrim, narrow the list with latestPaths when it is too large, and pass the
 * paths to zipLogs. zipLogs writes a timestamped zip into the log root, and the delete methods
 * remove those zips. allLogPaths leaves earlier zips out, so one collection never includes
 * another.
 */
package app.floatwindow

import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * The log files on disk: app logs in the app log dir, the crash log and ANR copies in the log
 * root, and the zips collected from them for feedback (see LogInspectorKt). The dirs are those of
 * the LogConfig the logger was started with.
 */
class LogStore {

    companion object {
        private const val TAG = "LogStore"
        private const val ZIP_PREFIX = "feedback_log_"
        private const val ZIP_SUFFIX = ".zip"
        // above this many bytes only the latest app logs are collected
        private const val MAX_COLLECT_SIZE = 50L * 1024 * 1024

        /**
         * Shared by every LogStore and read on each path call, so a later init changes the dirs
         * for all of them.
         */
        private var config: LogConfig? = null

        fun init(cfg: LogConfig) {
            config = cfg
        }

        private fun config(): LogConfig = checkNotNull(config) { "logger not started" }

        fun rootPath(): String = config().logRootDir

        fun logPath(): String = config().appLogDir

        /**
         * Deletes the collected zip of this name (or path) in the log root.
         */
        fun deleteCollectZip(fileName: String): Boolean {
            // Only the name part is kept, so a full path or "../x.zip" still resolves to a file
            // inside the log root.
            val zip = File(rootPath(), File(fileName).name)
            // A missing file or a non-zip name is left in place and gives false.
            return isCollectZip(zip) && zip.delete()
        }

        /**
         * Deletes the collected zips in the log root whose names start with [prefix]; true if
         * there were some and all went.
         */
        fun deleteCollectZipByPrefix(prefix: String): Boolean {
            // listFiles gives null when the root is not a directory; that case is handled the same
            // way as finding no match.
            val zips = File(rootPath()).listFiles { file -> isCollectZip(file) && file.name.startsWith(prefix) }
            if (zips.isNullOrEmpty()) {
                return false
            }
            // map runs every delete before all checks the results, so one failed delete does not
            // stop the rest.
            return zips.map { it.delete() }.all { it }
        }

        private fun isCollectZip(file: File) = file.isFile && file.name.endsWith(ZIP_SUFFIX)
    }

    /**
     * Missing files count as 0 bytes through File.length; for example, three 20 MB files total 60
     * MB, which is above 50 MB, so the result is true.
     */
    internal fun shouldTrim(files: Collection<String>): Boolean =
        files.sumOf { File(it).length() } > MAX_COLLECT_SIZE

    /**
     * Zips the files that exist into a new zip in the log root: those under the root keep their
     * path from it (anr/..., app/...), others their name. Null if none exists.
     */
    internal fun zipLogs(files: Set<String>, anrFiles: Set<String>): String? {
        val root = File(rootPath())
        val entries = linkedMapOf<String, File>()
        // The first file wins for a given entry name, because a zip cannot hold two entries with
        // the same name; two same-named files outside the root give one entry.
        for (path in files + anrFiles) {
            val file = File(path)
            if (file.isFile) {
                // For example, root/anr/t.txt becomes "anr/t.txt", while /other/t.txt becomes just
                // "t.txt".
                val name = if (file.startsWith(root)) file.relativeTo(root).path else file.name
                entries.putIfAbsent(name, file)
            }
        }
        if (entries.isEmpty()) {
            return null
        }
        // The millisecond timestamp keeps successive zips apart, and every name starts with the
        // prefix that deleteCollectZipByPrefix matches.
        val zip = File(root, ZIP_PREFIX + System.currentTimeMillis() + ZIP_SUFFIX)
        ZipOutputStream(zip.outputStream().buffered()).use { out ->
            for ((name, file) in entries) {
                out.putNextEntry(ZipEntry(name))
                file.inputStream().use { it.copyTo(out) }
                out.closeEntry()
            }
        }
        return zip.absolutePath
    }

    internal fun copyAnrLogs(src: File, dest: File) {
        // Subdirectories and unreadable files are skipped, and files already in dest are
        // overwritten. A failed copy is logged and the rest continue, and a missing src copies
        // nothing.
        src.listFiles()?.filter { it.isFile && it.canRead() }?.forEach { copyFile(it, File(dest, it.name)) }
    }

    internal fun listPaths(dir: File): List<String> =
        dir.listFiles()?.filter { it.isFile }?.map { it.absolutePath } ?: emptyList()

    internal fun pathOf(name: String): String = rootPath() + File.separator + name

    /**
     * The newest [count] of [allLogPaths].
     */
    internal fun latestPaths(logPath: String, rootPath: String, count: Int): List<String> =
        allLogPaths(logPath, rootPath).sortedByDescending { File(it).lastModified() }.take(count)

    /**
     * The files in the app log dir and in the log root, less the collected zips.
     */
    internal fun allLogPaths(logPath: String, rootPath: String): List<String> =
        (listPaths(File(logPath)) + listPaths(File(rootPath)).filterNot { isCollectZip(File(it)) }).distinct()

    internal fun filterLogPaths(dir: File, predicate: (String) -> Boolean): Collection<String> =
        dir.listFiles()?.filter { it.isFile && predicate(it.name) }?.map { it.absolutePath } ?: emptyList()

    internal fun copyFile(src: File, dest: File): Boolean {
        return try {
            src.copyTo(dest, overwrite = true)
            true
        } catch (e: IOException) {
            Logger.instance.errorThrowable(TAG, "copy $src failed", e)
            false
        }
    }
}
