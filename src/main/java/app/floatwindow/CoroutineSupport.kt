/*
 * Runs coroutines on the implementer's mainScope and wraps each block so that a loading indicator
 * found in the passed context is shown before it runs and hidden after it ends. The interface's
 * launch and async pass this to Defaults as support, and cancel and resume act on the shared
 * mainScope. launch also turns an AlertException into an alert callback and cancels that
 * coroutine.
 */
package app.floatwindow

import com.dorratro.tt.core.service.AlertException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

interface CoroutineSupport {

    /**
     * Tag that Defaults passes to Logger for the messages it writes.
     */
    val logTag: String

    /**主协程作用域 */
    val mainScope: MainCoroutineScope

    /**主协程默认上下文*/
    val uiContext: CoroutineContext

    /**默认加载提示器*/
    val loadingContext: CoroutineLoading

    /**默认Toast提示器*/
    val toastContext: CoroutineAlert


    fun launch(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> Unit
    ): Job = Defaults.launch(this, context, start, block)

    fun <T> async(
        context: CoroutineContext = EmptyCoroutineContext,
        start: CoroutineStart = CoroutineStart.DEFAULT,
        block: suspend CoroutineScope.() -> T
    ): Deferred<T> = Defaults.async(this, context, start, block)


    /**取消挂起的协程执行 */
    fun cancel() = Defaults.cancel(this)

    /**重置主协程以继续执行 */
    fun resume() = Defaults.resume(this)

    object Defaults {

        fun launch(
            support: CoroutineSupport,
            context: CoroutineContext,
            start: CoroutineStart,
            block: suspend CoroutineScope.() -> Unit
        ) = support.mainScope.launch(context = context, start = start) {
            // Looked up in the context argument rather than in the scope, so with the default
            // EmptyCoroutineContext no indicator is shown and no alert handler runs.
            val loading = context[CoroutineLoading]
            try {
                loading?.show(context)
                block()
            } catch (e: AlertException) {
                Logger.instance.debug(support.logTag, "cancel by $e")
                // CoroutineAlert提供，alert时直接取消协程，并且告知alert内容，
                // 可以理解成alert exception
                context[CoroutineAlert]?.handleAlert(context, e)
                // Cancels only this launched coroutine, since the exception is caught here and
                // goes no further; the finally block still hides the indicator.
                this.cancel()
            } finally {
                loading?.hide(context)
            }
        }

        fun <T> async(
            support: CoroutineSupport,
            context: CoroutineContext,
            start: CoroutineStart,
            block: suspend CoroutineScope.() -> T
        ): Deferred<T> = support.mainScope.async(context = context, start = start) {
            // Unlike launch, there is no AlertException catch here, so any failure of block
            // reaches the Deferred's caller after the indicator is hidden.
            val loading = context[CoroutineLoading]
            try {
                loading?.show(context)
                block()
            } finally {
                loading?.hide(context)
            }
        }

        fun cancel(support: CoroutineSupport) {
            Logger.instance.info(support.logTag,"cancelCoroutine")
            // Cancels the whole mainScope, so every coroutine started on it through launch or
            // async ends.
            support.mainScope.cancel()
        }

        fun resume(support: CoroutineSupport) {
            Logger.instance.info(support.logTag,"resumeCoroutine")
            support.mainScope.resume()
        }

    }
}
