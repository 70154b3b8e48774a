/*
 * A copy-on-write list keeps each holder once; any thread may register or unregister, and pages
 * returns a snapshot copy.
 */
package app.floatwindow

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The statistics pages now in the foreground.
 */
object StatisticsHub {
    private val holders = CopyOnWriteArrayList<PageKeyHolder>()

    val pages: List<PageKeyHolder>
        get() = holders.toList()

    fun register(holder: PageKeyHolder) {
        holders.addIfAbsent(holder)
    }

    fun unregister(holder: PageKeyHolder) {
        holders.remove(holder)
    }
}
