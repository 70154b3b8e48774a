/*
 * Decides whether the device is flagged by isDeviceNotSupportNewWindowType: MIUI 8 or later on a
 * manufacturer containing XIAOMI, or a manufacturer or board containing 360 or SOP. The MIUI check
 * reads a system property through a getprop child process and parses its number. Both Xiaomi
 * results are cached in nullable fields after first use, while the keyword checks rerun on every
 * access.
 */
package app.floatwindow

import android.os.Build
import android.text.TextUtils
import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

/**
 * 需要特殊处理的一些手机厂商
 * 1.小米
 * 2.360
 * 3.SOP
 */
internal object DeviceRomUtil {

    /**
     * Null means not yet computed; once set, the getter returns the stored value for the rest of
     * the process.
     */
    private var stateMIUIOverV8: Boolean? = null
    private var stateIsXiaoMi: Boolean? = null

    val isDeviceNotSupportNewWindowType: Boolean
        get() = isMIUIOverV8 || isQihoo360 || isSOP

    private val isSOP: Boolean
        get() = matchesBrandKeyword("SOP")

    private val isQihoo360: Boolean
        get() = matchesBrandKeyword("360")

    private val isXiaoMi: Boolean
        get() {
            if (stateIsXiaoMi == null) {
                val manufacturer = Build.MANUFACTURER
                stateIsXiaoMi = (manufacturer != null
                        && manufacturer.toUpperCase(Locale.getDefault()).contains("XIAOMI"))
            }
            return stateIsXiaoMi as Boolean
        }

    private val isMIUIOverV8: Boolean
        get() {
            if (stateMIUIOverV8 == null) {
                // The && short-circuits, so getprop is only run when the manufacturer matched
                // XIAOMI.
                stateMIUIOverV8 = (isXiaoMi
                        && parseMiuiVersion(miuiVersionName) >= 8)
            }
            return stateMIUIOverV8 as Boolean
        }

    /**
     * Upper-cases in the default locale and checks MANUFACTURER first, then BOARD. For example,
     * manufacturer ABC with board X360Y matches 360.
     */
    private fun matchesBrandKeyword(keyword: String): Boolean {
        var isMatched: Boolean
        val manufacturer = Build.MANUFACTURER
        isMatched = manufacturer?.toUpperCase(Locale.getDefault())?.contains(keyword) ?: false
        if (!isMatched) {
            val board = Build.BOARD
            isMatched = if (board == null) false else board.toUpperCase(Locale.getDefault())
                .contains(keyword)
        }
        return isMatched
    }

    /**
     * Drops the first character and parses the rest, so V10 gives 10. Empty or one-character
     * input, or a remainder that fails to parse, yields 1, which stays below the threshold of 8.
     */
    private fun parseMiuiVersion(version: String): Int {
        Log.e("FLT", "MIUI VERSION 》" + version)
        try {
            if (!TextUtils.isEmpty(version)) {
                if (version.length > 1) {
                    return Integer.parseInt(version.substring(1, version.length))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        //Safest no matter what error happened
        return 1
    }

    private val miuiVersionName: String
        get() = getSystemProperty("ro.miui.ui.version.name")

    // 通过getprop读取系统属性
    private fun getSystemProperty(property: String): String {
        var reader: BufferedReader? = null
        var process: Process? = null
        try {
            // Only the first output line is read, and an IOException returns an empty string.
            // Either way, finally closes the reader and destroys the child process.
            process = Runtime.getRuntime().exec("getprop $property")
            reader = BufferedReader(InputStreamReader(process.inputStream), 1024)
            val result = reader.readLine()
            return result
        } catch (e: IOException) {
            e.printStackTrace()
            return ""
        } finally {
            if (reader != null) {
                try {
                    reader.close()
                } catch (e2: IOException) {
                    e2.printStackTrace()
                }

            }
            process?.destroy()
        }
    }
}
