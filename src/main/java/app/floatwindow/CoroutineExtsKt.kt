package app.floatwindow

import com.dorratro.tt.core.service.AlertException
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 带失败回调的等待数据返回，当发生异常时返回null
 */
suspend inline fun <T> Deferred<T>.awaitOrNull(
    noinline onFailure: ((e: AlertException) -> Unit)? = null
): T? {
    // Only AlertException is caught, so other exceptions and cancellation still propagate.
    return try {
        await()
    } catch (e: AlertException) {
        onFailure?.invoke(e)
        null
    }
}

/**
 * 执行block，捕获到AlertException时记录日志、回调onFailure并统一处理异常，
 * 之后抛出CancellationException
 */
inline suspend fun <T> catchAlertException(noinline onFailure: ((e: AlertException) -> Unit)? = null, block: () -> T): T {
    try {
        return block.invoke()
    } catch (e: AlertException) {
        Logger.instance.errorThrowable("catchAlertException", "suspend run failed at AlertException(${e.code}, ${e.msg})", e)
        onFailure?.invoke(e)
        handleAlertException(e)
    }
    // This is reached only when an AlertException was handled. The coroutine ends as cancelled
    // rather than returning a value.
    throw  CancellationException()
}

/**
 * 捕获失败重试模块，失败后间隔interval重试，最多重试retryTime次，
 * 最终失败时回调onFailure并统一处理异常，之后抛出CancellationException
 */
suspend inline fun <T> catchRetryException(
    retryTime: Int = 3, interval: Long = 5000, noinline onFailure: (suspend (e: AlertException) -> Unit)? = null,
    block: () -> T
): T {
    // The range is inclusive, so the block runs retryTime + 1 times. With the defaults that is 4
    // attempts and 3 waits of 5000 ms, about 15 s of delay in all.
    for (i in 0..retryTime) {
        try {
            return block.invoke()
        } catch (e: AlertException) {
            Logger.instance
                .errorThrowable(
                    "catchRetryException",
                    "suspend run failed at catchRetryException(${e.code}, ${e.msg}) and total time is :$retryTime surplus time：${i} interval：$interval",
                    e
                )
            // onFailure and central handling run only on the last attempt. Earlier failures are
            // only logged.
            if (i == retryTime) {
                onFailure?.invoke(e)
                //捕获最终抛出异常
                handleAlertException(e)
                break
            }
            delay(interval)
        }
    }
    // This is reached only after the final failure has been handled. A CancellationException ends
    // the coroutine as cancelled instead of failing its parent.
    throw  CancellationException()
}


/**
 * 统一异常处理：在主线程把异常交给当前协程上下文中的CoroutineAlert处理
 */
@PublishedApi
internal suspend fun handleAlertException(e: AlertException) {
    // The caller's context is taken before switching to Main, so the handler sees the original
    // coroutine's context rather than the Main one.
    val currentCoroutineContext = coroutineContext
    val handle = currentCoroutineContext[CoroutineAlert]
    withContext(Dispatchers.Main) {
        // If no CoroutineAlert is in the context, nothing handles the exception.
        handle?.handleAlert(currentCoroutineContext, e)
    }
}

/**
 * Creates and starts a new coroutine in a scope built from this dispatcher
 */
inline fun CoroutineDispatcher.launch(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    noinline block: suspend CoroutineScope.() -> Unit
): Job = CoroutineScope(this).launch(context, start, block)

/**
 * Creates and starts a new coroutine in a scope built from this dispatcher
 *
 * This extension is functionally equivalent to [launch] but catches
 * [AlertException], reports it and cancels the coroutine
 */
inline fun CoroutineDispatcher.launchAndHandle(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    noinline onFailure: ((e: AlertException) -> Unit)? = null,
    noinline block: suspend CoroutineScope.() -> Unit
) = launch(context, start) {
    try {
        block.invoke(this)
    } catch (e: AlertException) {
        Logger.instance.errorThrowable("catchAlertException", "suspend run failed at AlertException(${e.code}, ${e.msg})", e)
        onFailure?.invoke(e)
        handleAlertException(e)
        throw  CancellationException()
    }
}

/**
 * Creates a new coroutine with a result in a scope built from this dispatcher
 */
inline fun <T> CoroutineDispatcher.async(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    noinline block: suspend CoroutineScope.() -> T
): Deferred<T> = CoroutineScope(this).async(context, start, block)


/**
 * Creates a new coroutine with a result in a scope built from this dispatcher
 *
 * This extension is functionally equivalent to [async] but catches
 * [AlertException], reports it and cancels the coroutine
 */
inline fun <T> CoroutineDispatcher.asyncAndHandle(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    noinline onFailure: ((e: AlertException) -> Unit)? = null,
    noinline block: suspend CoroutineScope.() -> T
): Job = async(context, start) {
    // The result is returned as Job, so callers cannot await the value.
    catchAlertException(onFailure) {
        block.invoke(this)
    }
}

/**
 * 尝试进行等待返回，失败后返回默认值
 */
suspend fun <T> Deferred<T>.tryAwait(
    onFailure: ((e: AlertException) -> Unit)? = null,
    default: () -> T
): T {
    return try {
        await()
    } catch (e: AlertException) {
        onFailure?.invoke(e)
        // The default is built only when the await fails.
        default.invoke()
    }
}
