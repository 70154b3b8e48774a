/*
 * Context element looked up by its companion Key; show and hide each receive the context of the
 * coroutine concerned.
 */
package app.floatwindow

import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element that shows a loading indicator while a coroutine runs.
 */
interface CoroutineLoading : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<CoroutineLoading>

    override val key: CoroutineContext.Key<*>
        get() = Key

    fun show(context: CoroutineContext)

    fun hide(context: CoroutineContext)
}
