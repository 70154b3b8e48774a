/*
 * One shared instance; scope() makes a new CoroutineScope on every call, but all of them wrap the
 * same background context and so the same parent job.
 */
package app.floatwindow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The app's coroutine contexts: the main thread for pages, and a background context with an
 * app-wide supervisor job for work that outlives a page.
 */
class AppCoroutineContexts private constructor() {
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings or the parent.
     */
    private val backgroundContext: CoroutineContext = SupervisorJob() + Dispatchers.IO

    fun mainContext(): CoroutineContext = Dispatchers.Main

    fun coroutineContext(): CoroutineContext = backgroundContext

    companion object {
        @JvmField
        val instance = AppCoroutineContexts()

        @JvmStatic
        fun scope(): CoroutineScope = CoroutineScope(instance.coroutineContext())
    }
}
