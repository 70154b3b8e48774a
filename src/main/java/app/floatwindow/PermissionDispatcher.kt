/*
 * Keeps one callback per request code in a concurrent map on the shared instance. register stores
 * it, replacing any earlier one for that code, and dispatchResult removes it before calling it, so
 * a repeated or unknown result does nothing.
 */
package app.floatwindow

import android.app.Activity
import java.util.concurrent.ConcurrentHashMap

/**
 * Hands a permission result to the callback registered for its request code, once.
 */
class PermissionDispatcher private constructor() {
    private val callbacks = ConcurrentHashMap<Int, (Array<out String>, IntArray) -> Unit>()

    fun register(requestCode: Int, callback: (permissions: Array<out String>, grantResults: IntArray) -> Unit) {
        callbacks[requestCode] = callback
    }

    fun dispatchResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val callback = callbacks.remove(requestCode) ?: return
        Logger.instance.info(TAG, "${activity.javaClass.simpleName} result of request $requestCode")
        callback(permissions, grantResults)
    }

    companion object {
        private const val TAG = "PermissionDispatcher"

        @JvmField
        val instance = PermissionDispatcher()
    }
}
