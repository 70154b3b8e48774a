/*
 * Decides whether the active connection is mobile data at 3G or faster, using the older
 * NetworkInfo type and subtype.
 */
package app.floatwindow

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

object NetworkUtils {
  /**
   * True when the active network is mobile and 3G or faster. 2G types (GPRS, EDGE, CDMA, 1xRTT,
   * iDEN, GSM) and an unknown type give false.
   */
  @JvmStatic
  @Suppress("DEPRECATION")
  fun is3G(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // With no active network the result is false.
    val info = manager.activeNetworkInfo ?: return false
    // Wi-Fi and other non-mobile types give false, however fast they are.
    if (info.type != ConnectivityManager.TYPE_MOBILE) return false
    // Every subtype not listed below, including 3G, LTE and NR, falls to true.
    return when (info.subtype) {
      TelephonyManager.NETWORK_TYPE_UNKNOWN,
      TelephonyManager.NETWORK_TYPE_GPRS,
      TelephonyManager.NETWORK_TYPE_EDGE,
      TelephonyManager.NETWORK_TYPE_CDMA,
      TelephonyManager.NETWORK_TYPE_1xRTT,
      TelephonyManager.NETWORK_TYPE_IDEN,
      TelephonyManager.NETWORK_TYPE_GSM -> false
      else -> true
    }
  }
}
