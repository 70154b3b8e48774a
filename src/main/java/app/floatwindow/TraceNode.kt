/*
 * Contract for a page node; secondaryTag defaults to traceTag, so an implementer that does not
 * override it reports the same value through both.
 */
package app.floatwindow

/**
 * A page in the trace of how the user got somewhere. [tag] and [secondaryTag] are what
 * NodeTagCache keeps for it; "UNKNOWN" stands for an unset tag.
 */
interface TraceNode {
    val tag: String

    val secondaryTag: String
        get() = traceTag()

    fun traceName(): String

    fun traceTag(): String

    fun traceLevel(): Int

    fun id(): Int

    fun setTraceTag(tag: String)
}
