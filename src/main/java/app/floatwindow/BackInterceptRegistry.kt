/*
 * An interceptor reads a state from the page's intent, decides from that state alone whether to
 * intercept, then handles the press. The registry holds one shared interceptor: each register
 * replaces the last, and null removes it.
 */
package app.floatwindow

import android.app.Activity
import android.content.Intent

/**
 * Takes over the back press of a page, depending on a state read from the page's intent.
 */
interface BackInterceptor {
    fun readState(intent: Intent): Int

    fun shouldIntercept(state: Int): Boolean

    /** True when the back press was handled. */
    fun handleBackPress(activity: Activity, state: Int): Boolean
}

/**
 * Holds the back interceptor BaseActivity consults; none until one is registered.
 */
class BackInterceptRegistry private constructor() {
    @Volatile
    private var interceptor: BackInterceptor? = null

    fun register(interceptor: BackInterceptor?) {
        this.interceptor = interceptor
    }

    fun current(): BackInterceptor? = interceptor

    companion object {
        @JvmField
        val instance = BackInterceptRegistry()
    }
}
