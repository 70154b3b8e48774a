package app.floatwindow

/**
 * A start-up task run by a BaseTaskManager.
 */
interface BaseTask {
    /** True to run on the caller's thread, false to run in the manager's coroutine. */
    fun isSyncTask(): Boolean

    /** Higher runs first. */
    fun priority(): Int
}
