/*
 * Context element found by the companion Key, so code running in a coroutine can fetch the handler
 * with context[CoroutineAlert] and pass it the exception.
 */
package app.floatwindow

import com.dorratro.tt.core.service.AlertException
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element that tells the user about an AlertException; called on the main
 * thread.
 */
interface CoroutineAlert : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<CoroutineAlert>

    override val key: CoroutineContext.Key<*>
        get() = Key

    fun handleAlert(context: CoroutineContext, e: AlertException)
}
