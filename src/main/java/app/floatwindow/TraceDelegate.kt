/*
 * Tracks one page's place in a navigation trace. A parent writes its name, tag, id and level into
 * the intent through putParent. The child's attachIntent or updateIntent reads them back, sets its
 * own level one deeper and hands the parent's details to NodeTagCache together with itself.
 */
package app.floatwindow

import android.content.Intent
import java.util.concurrent.atomic.AtomicInteger

/**
 * Trace state of one page: a process-unique id, its name, a secondary tag ("UNKNOWN" until set)
 * and its depth. The page it was opened from travels in the intent (see [putParent]); attachIntent
 * and updateIntent record the pair in NodeTagCache.
 */
class TraceDelegate(private val name: String) : TraceNode {
    /**
     * incrementAndGet starting from 0 gives the first delegate id 1, so the 0 read when an intent
     * has no parent id matches no delegate.
     */
    private val nodeId = nextId.incrementAndGet()
    private var tagValue = "UNKNOWN"
    private var level = 0

    override val tag: String
        get() = name

    fun attachIntent(intent: Intent) {
        record(intent)
    }

    fun updateIntent(intent: Intent) {
        record(intent)
    }

    private fun record(intent: Intent) {
        // With no parent level extra, the default -1 gives level 0; a parent at level 2 gives 3.
        level = intent.getIntExtra(EXTRA_PARENT_LEVEL, -1) + 1
        // A missing string extra arrives here as null.
        NodeTagCache.getSharedInstance().record(
            this,
            intent.getStringExtra(EXTRA_PARENT_TAG),
            intent.getStringExtra(EXTRA_PARENT_SECONDARY_TAG),
            intent.getIntExtra(EXTRA_PARENT_ID, 0)
        )
    }

    override fun traceName(): String = name

    override fun traceTag(): String = tagValue

    override fun traceLevel(): Int = level

    override fun id(): Int = nodeId

    override fun setTraceTag(tag: String) {
        tagValue = tag
    }

    companion object {
        private const val EXTRA_PARENT_TAG = "trace_parent_tag"
        private const val EXTRA_PARENT_SECONDARY_TAG = "trace_parent_secondary_tag"
        private const val EXTRA_PARENT_ID = "trace_parent_id"
        private const val EXTRA_PARENT_LEVEL = "trace_parent_level"
        private val nextId = AtomicInteger()

        /** Marks [intent] as opened from [parent]. */
        @JvmStatic
        fun putParent(intent: Intent, parent: TraceNode) {
            intent.putExtra(EXTRA_PARENT_TAG, parent.traceName())
            intent.putExtra(EXTRA_PARENT_SECONDARY_TAG, parent.traceTag())
            intent.putExtra(EXTRA_PARENT_ID, parent.id())
            intent.putExtra(EXTRA_PARENT_LEVEL, parent.traceLevel())
        }
    }
}
