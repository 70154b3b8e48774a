/*
 * A coroutine whose result can be awaited, read once completed, or used in a select; each Deferred
 * member forwards to internal members of the coroutine library, which the file-level suppressions
 * and opt-in make reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.floatwindow

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.selects.SelectClause1
import kotlinx.coroutines.selects.SelectInstance
import kotlin.coroutines.CoroutineContext

internal open class DeferredCoroutine<T>(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<T>(parentContext, active), Deferred<T>, SelectClause1<T> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun await(): T = awaitInternal() as T

    override fun <R> registerSelectClause1(select: SelectInstance<R>, block: suspend (T) -> R) =
        registerSelectClause1Internal(select, block)

    /**
     * The coroutine is its own await clause, so select registrations reach registerSelectClause1
     * above.
     */
    override val onAwait: SelectClause1<T> get() = this

    @Suppress("UNCHECKED_CAST")
    override fun getCompleted(): T =
        getCompletedInternal() as T
}
