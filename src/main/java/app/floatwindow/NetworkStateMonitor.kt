/*
 * Tracks the device's default network for callers of ConnectivityMonitor, keeping a cached
 * transport code and an availability flag. Construction reads the active network once and then
 * registers a default-network callback. From then on, the system callbacks update both values and
 * pass them to two listener lists. Queries mostly return these cached values, while
 * updateNetworkState and getNetworkDescription read the active network again on each call.
 */
package app.floatwindow

import android.annotation.TargetApi
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build

import java.util.ArrayList

@TargetApi(Build.VERSION_CODES.N)
class NetworkStateMonitor(private val application: Application) : ConnectivityMonitor {
  companion object {
    private const val TAG = "ConnectivityProxy"
  }

  private val manager: ConnectivityManager by lazy {
    application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
  }
  // 0: no network, 1: wifi, 2: mobile, 3: other
  private var networkState = 0
  /**
   * Cached availability: onAvailable sets it, onLost clears it, and isAvailable fills it in
   * lazily.
   */
  private var available = false
  private var networkStateCallbacks: MutableList<(Int) -> Unit>? = null
  private var connectivityCallbacks: MutableList<(Boolean) -> Unit>? = null

  /**
   * While the flag is false, each call queries the system again; once it is true, it is kept until
   * onLost, so no further query happens.
   */
  private fun isAvailable(): Boolean {
    if (!available) available = computeAvailable()
    return available
  }

  private fun computeAvailable(): Boolean {
    val network = manager.activeNetwork
    val networkCapabilities = manager.getNetworkCapabilities(network)
    Logger.instance.info(TAG, "isConnected $networkCapabilities")
    // Counts Wi-Fi, cellular, Ethernet and VPN transports; a network that has capabilities but
    // none of these transports reads as unavailable.
    return (networkCapabilities != null &&
      (isWifiAvailable(networkCapabilities)
        || isMobileAvailable(networkCapabilities)
        || isOtherAvailable(networkCapabilities)))
  }

  private fun isMobileAvailable(networkCapabilities: NetworkCapabilities): Boolean {
    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
  }

  private fun isOtherAvailable(networkCapabilities: NetworkCapabilities): Boolean {
    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
      networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
  }

  private fun isWifiAvailable(networkCapabilities: NetworkCapabilities): Boolean {
    return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
  }

  private fun notifyAvailabilityChanged(available: Boolean) {
    connectivityCallbacks?.let {
      synchronized(it) {
        // Loops over a copy so that a callback that adds or removes listeners cannot break the
        // iteration; the list's lock stays held while the callbacks run.
        for (callback in it.toList()) callback.invoke(available)
        return
      }
    }
  }

  private fun notifyNetworkStateChanged(state: Int) {
    networkStateCallbacks?.let {
      synchronized(it) {
        for (callback in it.toList()) callback.invoke(state)
        return
      }
    }
  }

  /**
   * State is seeded from the active network before the callback is registered, so getNetworkState
   * has a value before any callback arrives.
   */
  init {
    updateNetworkState()
    registerNetworkCallback()
  }

  private fun registerNetworkCallback() {
    manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
      override fun onAvailable(network: Network) {
        super.onAvailable(network)
        Logger.instance.info(TAG, "onAvailable $network")
        available = true
        notifyAvailabilityChanged(true)
      }

      override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        super.onBlockedStatusChanged(network, blocked)
        Logger.instance.info(TAG, "onBlockedStatusChanged $network $blocked")
      }

      override fun onCapabilitiesChanged(
        network: Network, networkCapabilities: NetworkCapabilities
      ) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        val old = networkState
        // Any transport other than Wi-Fi or cellular maps to 3 here, whereas updateNetworkState
        // maps unknown transports to 0; a network that reports both Wi-Fi and cellular gets 1.
        networkState = when {
          isWifiAvailable(networkCapabilities) -> 1
          isMobileAvailable(networkCapabilities) -> 2
          else -> 3
        }
        // Listeners hear every capability change, even when the code is unchanged; only the log
        // line is limited to real changes.
        notifyNetworkStateChanged(networkState)
        if (networkState != old) {
          Logger.instance.info(
            TAG, "onCapabilitiesChanged $network, networkState $networkState, $networkCapabilities"
          )
        }
      }

      override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
        Logger.instance.info(TAG, "onLosing $network")
      }

      override fun onLost(network: Network) {
        super.onLost(network)
        Logger.instance.info(TAG, "onLost $network")
        available = false
        // Losing the default network clears both cached values, and state listeners are told
        // before availability listeners.
        networkState = 0
        notifyNetworkStateChanged(networkState)
        notifyAvailabilityChanged(false)
      }

      override fun onUnavailable() {
        super.onUnavailable()
        Logger.instance.info(TAG, "onUnavailable")
      }
    })
  }

  override fun updateNetworkState(): Int {
    val network = manager.activeNetwork
    val networkCapabilities = manager.getNetworkCapabilities(network)
    // Checks run in priority order; for example, an active network with both Wi-Fi and VPN
    // transports yields 1.
    networkState = when {
      networkCapabilities == null -> 0
      isWifiAvailable(networkCapabilities) -> 1
      isMobileAvailable(networkCapabilities) -> 2
      isOtherAvailable(networkCapabilities) -> 3
      else -> 0
    }
    Logger.instance.debug(
      TAG, "checkNetworkInfo: $networkState; $networkCapabilities"
    )
    return networkState
  }

  override fun getNetworkDescription(): String {
    val network = manager.activeNetwork
    val networkCapabilities = manager.getNetworkCapabilities(network)
    return if (networkCapabilities != null) {
      when {
        isWifiAvailable(networkCapabilities) -> "wifi"
        // Cellular networks are labelled through NetworkUtils.is3G, and any other network with
        // capabilities is described as other.
        isMobileAvailable(networkCapabilities) -> if (NetworkUtils.is3G(application)) "3g" else "2g"
        else -> "other"
      }
    } else {
      "unavailable"
    }
  }

  override fun removeAvailableCallback(callback: (Boolean) -> Unit) {
    connectivityCallbacks?.let { synchronized(it) { it.remove(callback) } }
  }

  override fun addAvailableCallback(callback: (Boolean) -> Unit) {
    // The list is created on the first add; until then, removals and notifications do nothing.
    val callbacks = connectivityCallbacks ?: ArrayList<(Boolean) -> Unit>().apply {
      connectivityCallbacks = this
    }
    synchronized(callbacks) { callbacks.add(callback) }
  }

  override fun removeNetworkStateCallback(callback: (Int) -> Unit) {
    networkStateCallbacks?.let { synchronized(it) { it.remove(callback) } }
  }

  override fun getNetworkState(): Int {
    // Returns the cached code without querying the system; updateNetworkState refreshes it from
    // the active network.
    return networkState
  }

  override fun addNetworkStateCallback(callback: (Int) -> Unit) {
    val callbacks = networkStateCallbacks ?: ArrayList<(Int) -> Unit>().apply {
      networkStateCallbacks = this
    }
    synchronized(callbacks) { callbacks.add(callback) }
  }

  override fun isNetworkAvailable(): Boolean = isAvailable()
}
