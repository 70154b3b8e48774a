/*
 * Fires a single haptic pulse; the defaults give 5 ms at amplitude 40 on VibrationEffect's 1–255
 * scale.
 */
package app.floatwindow

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibrationHelper {
    fun vibrate(context: Context, time: Long = 5, strength: Int = 40) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Amplitude control needs VibrationEffect, available from API 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(time, strength))
        } else {
            // Below API 26 only the duration applies, so strength is ignored.
            vibrator.vibrate(time)
        }
    }
}
