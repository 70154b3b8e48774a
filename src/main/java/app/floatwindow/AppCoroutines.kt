/*
 * scope is created once from AppCoroutineContexts; launch runs the block in whichever scope is
 * passed, not necessarily this one.
 */
package app.floatwindow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The app-wide background scope, for work that outlives a page.
 */
object AppCoroutines {
    val scope: CoroutineScope = AppCoroutineContexts.scope()

    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
}
