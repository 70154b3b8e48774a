/*
 * Adds resume so one scope object can launch again after its work was cancelled.
 */
package app.floatwindow

import kotlinx.coroutines.CoroutineScope

/**
 * A scope that can be used again after it was cancelled: resume gives it a fresh job.
 */
interface MainCoroutineScope : CoroutineScope {
    fun resume()
}
