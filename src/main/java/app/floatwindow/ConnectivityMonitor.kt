/*
 * Contract for the network-state source: a refresh, a cached read, a text label, an availability
 * check, and two listener families. One family is told of availability as a Boolean, the other of
 * the state code.
 */
package app.floatwindow

/**
 * The device's network as a state code: 0 = unavailable, 1 = wifi, 2 = mobile, 3 = other.
 *
 * The refresh and the state callbacks go by two names each (checkNetworkState or
 * updateNetworkState, addStateCallback or addNetworkStateCallback, ...). Each name hands on to the
 * other, so an implementation overrides one name of each pair.
 */
interface ConnectivityMonitor {
  /**
   * Queries the system, caches the state and returns it.
   */
  fun checkNetworkState(): Int = updateNetworkState()

  /**
   * If an implementation overrides neither checkNetworkState nor updateNetworkState, the two
   * defaults call each other until StackOverflowError; the listener pairs behave the same way.
   */
  fun updateNetworkState(): Int = checkNetworkState()

  /**
   * The state cached by the last query or network event.
   */
  fun getNetworkState(): Int

  /**
   * "wifi", "3g", "2g", "other" or "unavailable".
   */
  fun getNetworkDescription(): String

  fun isNetworkAvailable(): Boolean

  fun addAvailableCallback(callback: (Boolean) -> Unit)

  fun removeAvailableCallback(callback: (Boolean) -> Unit)

  fun addStateCallback(callback: (Int) -> Unit) {
    addNetworkStateCallback(callback)
  }

  fun addNetworkStateCallback(callback: (Int) -> Unit) {
    addStateCallback(callback)
  }

  fun removeStateCallback(callback: (Int) -> Unit) {
    removeNetworkStateCallback(callback)
  }

  fun removeNetworkStateCallback(callback: (Int) -> Unit) {
    removeStateCallback(callback)
  }
}
