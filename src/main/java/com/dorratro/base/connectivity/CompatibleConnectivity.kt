/*
 * Tracks the device's network type through the older ConnectivityManager network-info API and
 * tells listeners when it changes. On construction it computes the current state, then registers a
 * receiver for connectivity-change broadcasts; each broadcast recomputes the cached state and
 * notifies availability callbacks, then state callbacks. Each callback list is created on its
 * first add and guarded by its own monitor. getNetworkState reads the cache, while
 * isNetworkAvailable and getNetworkDescription query the manager afresh, so their answers can
 * differ from the cached state.
 */
package com.dorratro.base.connectivity

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.floatwindow.ConnectivityMonitor
import app.floatwindow.Logger
import app.floatwindow.NetworkUtils

class CompatibleConnectivity(private val application: Application) : ConnectivityMonitor {
    companion object {
        private const val TAG = "CompatibleConnectivity"
    }

    // 0 = unavailable, 1 = wifi, 2 = mobile, 3 = other
    private var networkState = 0
    /**
     * Stays null until the first addAvailableCallback; dispatch and remove do nothing while it is
     * null.
     */
    private var connectivityCallbacks: MutableList<(Boolean) -> Unit>? = null
    private var networkStateCallbacks: MutableList<(Int) -> Unit>? = null
    /**
     * First resolved by the checkNetworkState call in init.
     */
    private val manager by lazy {
        application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    init {
        // Runs before the receiver is registered, so getNetworkState has a value even if no
        // broadcast ever arrives.
        checkNetworkState()
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        application.registerReceiver(NetworkReceiver {
            checkNetworkState()
            // Availability comes from the cached state, so state 3 counts as available, unlike
            // isNetworkAvailable, which looks only at wifi and mobile.
            val available = networkState != 0
            dispatchAvailable(available)
            dispatchNetworkState(networkState)
        }, filter)
    }

    /**
     * Checks the wifi and mobile entries separately, so a connected network of any other type
     * yields false even while networkState is 3.
     */
    private fun isAnyNetworkAvailable(): Boolean {
        val wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        val isWifiAvailable = (wifi != null && wifi.isConnected)
        val mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
        val isMobileAvailable = (mobile != null && mobile.isConnected)
        Logger.instance.info(TAG, "isWifiAvailable $isWifiAvailable, isMobileAvailable $isMobileAvailable")
        return isWifiAvailable || isMobileAvailable
    }

    /**
     * Callbacks run while this list's lock is held, over a copy of the list, so a callback may
     * add or remove callbacks of the same kind; the lock is re-entrant.
     */
    private fun dispatchAvailable(available: Boolean) {
        connectivityCallbacks?.let { callbacks ->
            synchronized(callbacks) {
                for (callback in callbacks.toList()) {
                    callback(available)
                }
            }
        }
    }

    private fun dispatchNetworkState(state: Int) {
        networkStateCallbacks?.let { callbacks ->
            synchronized(callbacks) {
                for (callback in callbacks.toList()) {
                    callback(state)
                }
            }
        }
    }

    /**
     * Overwrites the shared cached state on every call, whether it is called from init, from a
     * broadcast or directly by a caller.
     */
    override fun checkNetworkState(): Int {
        @Suppress("DEPRECATION")
        val info = manager.activeNetworkInfo
        // Example: an active connected wifi network gives 1, and an active network that is not
        // connected, or no active network, gives 0.
        networkState = if (info != null && info.isConnected) {
            when (info.type) {
                ConnectivityManager.TYPE_MOBILE -> {
                    2
                }
                ConnectivityManager.TYPE_WIFI -> {
                    1
                }
                else -> {
                    3
                }
            }
        } else {
            0
        }
        Logger.instance.info(TAG, "checkNetworkState: $networkState")
        return networkState
    }

    override fun getNetworkDescription(): String {
        val info = manager.activeNetworkInfo
        return if (info != null && info.isConnected) {
            when (info.type) {
                ConnectivityManager.TYPE_MOBILE -> {
                    // Any mobile connection that NetworkUtils.is3G rejects is reported as "2g".
                    if (NetworkUtils.is3G(application)) {
                        "3g"
                    } else {
                        "2g"
                    }
                }
                ConnectivityManager.TYPE_WIFI -> {
                    "wifi"
                }
                else -> {
                    "other"
                }
            }
        } else {
            "unavailable"
        }
    }

    override fun removeAvailableCallback(callback: (Boolean) -> Unit) {
        connectivityCallbacks?.let { callbacks ->
            synchronized(callbacks) {
                callbacks.remove(callback)
            }
        }
    }

    override fun addAvailableCallback(callback: (Boolean) -> Unit) {
        // Copied into a local so the smart cast to non-null holds inside the synchronized block.
        var callbacks = connectivityCallbacks
        if (callbacks == null) {
            callbacks = mutableListOf()
            connectivityCallbacks = callbacks
        }
        synchronized(callbacks) {
            callbacks.add(callback)
        }
    }

    override fun removeStateCallback(callback: (Int) -> Unit) {
        networkStateCallbacks?.let { callbacks ->
            synchronized(callbacks) {
                callbacks.remove(callback)
            }
        }
    }

    override fun getNetworkState(): Int {
        // Returns the last value stored by checkNetworkState without querying the manager.
        return networkState
    }

    override fun addStateCallback(callback: (Int) -> Unit) {
        var callbacks = networkStateCallbacks
        if (callbacks == null) {
            callbacks = mutableListOf()
            networkStateCallbacks = callbacks
        }
        synchronized(callbacks) {
            callbacks.add(callback)
        }
    }

    override fun isNetworkAvailable(): Boolean {
        return isAnyNetworkAvailable()
    }

    /**
     * Ignores the intent's contents and runs the given function for every broadcast it receives.
     */
    class NetworkReceiver(private val runnable: () -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Logger.instance.debug(TAG, "receive network changed")
            runnable.invoke()
        }
    }
}
