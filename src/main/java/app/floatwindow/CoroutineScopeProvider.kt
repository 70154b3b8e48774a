/*
 * Holds one MainScope, built when the object is first used; its SupervisorJob keeps one failed
 * child from cancelling the others.
 */
package app.floatwindow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The app-wide scope for work that belongs to no screen; it runs on the main thread, one block
 * after another in the order they were launched.
 */
object CoroutineScopeProvider {
    private val scope = MainScope()

    fun scope(): CoroutineScope = scope
}
