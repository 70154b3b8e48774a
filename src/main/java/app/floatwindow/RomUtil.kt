/*
 * Vendor checks match Build.MANUFACTURER case-insensitively as a substring; system properties are
 * read by reflection on SystemProperties.get.
 */
package app.floatwindow

import android.os.Build

/**
 * The vendor ROM the device runs, from its manufacturer and system properties.
 */
object RomUtil {

    fun isVivo(): Boolean = Build.MANUFACTURER?.contains("vivo", ignoreCase = true) == true

    fun isOppo(): Boolean = Build.MANUFACTURER?.contains("oppo", ignoreCase = true) == true

    /**
     * The system property's value, "" when it is unset or can't be read.
     */
    fun getSystemProperty(name: String): String = try {
        Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, name) as String
    } catch (e: Exception) {
        // A missing class or method, or a null result failing the String cast, lands here and is
        // logged.
        Logger.instance.errorThrowable("RomUtil", "getSystemProperty $name", e)
        ""
    }
}
