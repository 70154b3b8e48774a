/*
 * Pairs a path with how log collection treats it. fromList checks the disk for each path, so
 * existing directories become TYPE_DIR and everything else TYPE_PATH, never TYPE_COPY.
 */
package app.floatwindow

import java.io.File

/**
 * A file or directory to add to a log collection.
 * @param type [TYPE_DIR]: the files in the directory; [TYPE_COPY]: a copy of the file made in the
 * log root; any other: the path itself
 */
data class CollectTarget(val path: String, val type: Int) {
    companion object {
        const val TYPE_PATH = 0
        const val TYPE_COPY = 1
        const val TYPE_DIR = 2

        fun fromList(paths: List<String>): List<CollectTarget> =
            paths.map { CollectTarget(it, if (File(it).isDirectory) TYPE_DIR else TYPE_PATH) }
    }
}
