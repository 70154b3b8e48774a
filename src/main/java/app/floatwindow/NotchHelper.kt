/*
 * Looks up the default display's cutout through WindowManager and answers whether one exists and
 * how deep it is. Both public calls share the private lookup, so on releases before Q there is
 * never a notch and the depth is 0.
 */
package app.floatwindow

import android.content.Context
import android.os.Build
import android.view.DisplayCutout
import android.view.WindowManager

/**
 * The display's cutout (notch), which the float window keeps its ball and panel clear of.
 */
class NotchHelper {
    companion object {
        fun hasNotch(context: Context): Boolean = cutout(context) != null

        /**
         * The cutout's depth in pixels: its largest safe inset, 0 without a cutout.
         */
        fun getNotchSize(context: Context): Int {
            val cutout = cutout(context) ?: return 0
            // Example: a top inset of 80 with 0 on the other sides gives 80, and which side the
            // cutout is on is lost.
            return maxOf(cutout.safeInsetTop, cutout.safeInsetBottom, cutout.safeInsetLeft, cutout.safeInsetRight)
        }

        // Display.getCutout exists from API 29.
        private fun cutout(context: Context): DisplayCutout? {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                return null
            }
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            return windowManager.defaultDisplay.cutout
        }
    }
}
