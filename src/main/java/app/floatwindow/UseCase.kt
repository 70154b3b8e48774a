/*
 * Runs a subclass's suspend run through execute, which logs any AlertException, passes it to an
 * optional callback and FailureHandler, then throws CancellationException. throttle adds a
 * per-instance lastRequestTime gate in front of execute.
 */
package app.floatwindow

import com.dorratro.tt.core.service.AlertException

import java.util.concurrent.CancellationException

/**
 * 代码或方法节流
 */
abstract class UseCase<in Params, out T> {

    val tag: String = this.javaClass.simpleName

    // 上次请求时间
    private var lastRequestTime = 0L

    abstract suspend fun run(params: Params): T

    suspend fun execute(params: Params, onFailure: ((AlertException) -> Unit)? = null): T {
        try {
            return run(params)
        } catch (e: AlertException) {
            Logger.instance.errorThrowable(
                "catchAlertException",
                "suspend run failed at AlertException(${e.code}, ${e.msg})",
                e
            )
            onFailure?.invoke(e)
            FailureHandler.handle(e)
            // Callers see every AlertException as cancellation, never as the original exception.
            throw CancellationException()
        }
    }

    /**
     * 进行节流
     * @param duration Long   毫秒, 小于 0 则不进行节流
     */
    suspend fun throttle(
        duration: Long = 1000L,
        params: Params,
        onFailure: ((AlertException) -> Unit)? = null
    ): T {
        val current = System.currentTimeMillis()
        val realDuration = current - lastRequestTime
        // Example: duration 1000 and last accepted call at 5000. A call at 5800 gives 800, which
        // is ≤ 1000, so it is cancelled. A call at 6001 runs.
        return if (realDuration <= duration) {
            Logger.instance.info(
                tag,
                "$current(current) - $lastRequestTime(last) = $realDuration <= $duration(duration), cancel execute."
            )
            throw CancellationException()
        } else {
            // The time is stored before execute, so repeat calls made while run is suspended are
            // throttled too.
            lastRequestTime = System.currentTimeMillis()
            execute(params) {
                lastRequestTime = 0L // execute失败则重置为0, 同一时刻还能执行
                onFailure?.invoke(it)
            }
        }
    }
}
