/*
 * A single shared slot: register replaces the interrupter, null clears it, and current() returns
 * the last one set.
 */
package app.floatwindow

import android.app.Activity

/**
 * Stops the back key from closing a page while it is interrupting, and acts instead.
 */
interface BackInterrupter {
    val isInterrupting: Boolean

    fun interrupt(activity: Activity)
}

/**
 * Holds the back interrupter BaseActivity consults; none until one is registered.
 */
class BackInterruptRegistry private constructor() {
    /**
     * Volatile so that a register on one thread is seen by current() on any other.
     */
    @Volatile
    private var interrupter: BackInterrupter? = null

    fun register(interrupter: BackInterrupter?) {
        this.interrupter = interrupter
    }

    fun current(): BackInterrupter? = interrupter

    companion object {
        @JvmField
        val instance = BackInterruptRegistry()
    }
}
