/*
 * Being a suspend function lets handleAlertException run with the calling coroutine's context.
 */
package app.floatwindow

import com.dorratro.tt.core.service.AlertException

/**
 * Central handling of an AlertException: hands it to the CoroutineAlert of the calling coroutine.
 */
object FailureHandler {
    suspend fun handle(e: AlertException) {
        handleAlertException(e)
    }
}
