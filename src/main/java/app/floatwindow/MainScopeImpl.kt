/*
 * Pairs a fixed context with a replaceable SupervisorJob. coroutineContext is rebuilt on every
 * read, so launches after resume use the new job.
 */
package app.floatwindow

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * [context] with a supervisor job of its own, so one failed child does not cancel the others.
 */
class MainScopeImpl(private val context: CoroutineContext) : MainCoroutineScope {
    /**
     * Volatile, so a job swapped by resume on one thread is seen by coroutineContext reads on
     * others.
     */
    @Volatile
    private var job: Job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = context + job

    /** Only a cancelled job is replaced; a running one keeps its children. */
    override fun resume() {
        if (job.isCancelled) {
            job = SupervisorJob()
        }
    }
}
