/*
 * Sizes the platform view that the Flutter side asks for and, when the device check in
 * `XiaomiDeviceInfo` is enabled, corrects the density of the context the view is created in.
 * `create` parses the logical width and height from the creation arguments and converts them to
 * pixels with the activity's density. It passes those pixels to `MiniGameManager` and then to
 * `adjustMetrics`. `adjustMetrics` may briefly create a virtual display to obtain metrics that
 * carry the activity's density, and copies them into the context's resources.
 */
package app.floatwindow

import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.util.DisplayMetrics
import androidx.annotation.RequiresApi
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import kotlin.math.roundToInt

class MiniGameViewFactory(private val activity: Activity) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    @RequiresApi(19)
    private fun createVirtualDisplay(width: Int, height: Int): VirtualDisplay {
        val displayManager = activity.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // The display has no surface and no flags and is sized in pixels with the activity's
        // densityDpi, so the metrics it reports carry the activity's density. The caller owns it
        // and must release it.
        val virtualDisplay = displayManager.createVirtualDisplay("flutter-hw-vd", width, height, activity.resources.displayMetrics.densityDpi, null, 0)

        return virtualDisplay
    }

    /**
     * Expects a list whose first two items are the width and height in logical pixels. An item
     * that is not a Double becomes 0.0, and arguments that are not a List give (0.0, 0.0).
     */
    private fun parseArgs(args: Any?): Pair<Double, Double> {
        var logicalWidth = 0.0
        var logicalHeight = 0.0
        if (args is List<*>) {
            logicalWidth = args[0] as? Double ?: 0.0
            logicalHeight = args[1] as? Double ?: 0.0
            Logger.instance.debug(TAG, "parseArgs $logicalWidth, $logicalHeight")
        }

        return Pair(logicalWidth, logicalHeight)
    }

    /**
     * With a density of 2.75, 100.0 logical pixels become 275 pixels. Fractions are rounded to the
     * nearest integer, so 100.5 at density 2.0 gives 201.
     */
    private fun toPixels(logicalPixels: Double): Int {
        return (logicalPixels * activity.resources.displayMetrics.density).roundToInt()
    }

    /**
     * Does nothing unless the device check is enabled and the context's density is below the
     * activity's. For example, a context density of 2.0 with an activity density of 3.0 triggers
     * the copy, but equal densities do not.
     */
    private fun adjustMetrics(context: Context, width: Int, height: Int) {
        if (XiaomiDeviceInfo.instance.isEnabled()) {
            val activityMetrics = activity.resources.displayMetrics
            Logger.instance.debug(TAG, "activityMetrics = $activityMetrics")
            val metrics = context.resources.displayMetrics
            Logger.instance.debug(TAG, "metrics = $metrics")
            if (metrics.density < activityMetrics.density) {
                val virtualDisplay = createVirtualDisplay(width, height)
                val displayMetrics = DisplayMetrics()
                virtualDisplay.display.getMetrics(displayMetrics)
                // The display is only wanted for its metrics, so it is released once they are read.
                virtualDisplay.release()

                // Overwrites the context's DisplayMetrics object in place, so every later read of
                // `context.resources.displayMetrics` sees the virtual display's values.
                metrics.setTo(displayMetrics)
                Logger.instance.debug(TAG, "after set, metrics = $metrics")
            }
        }
    }

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        Logger.instance.debug(TAG, "context $context, viewId $viewId, args $args")

        val (logicalWidth, logicalHeight) = parseArgs(args)
        val width = toPixels(logicalWidth)
        val height = toPixels(logicalHeight)
        // The pixel size is recorded before the metrics are changed, so it always reflects the
        // activity's density.
        MiniGameManager.instance.setViewSize(width, height)
        // Match the presentation context's density to the activity's if it is lower.
        adjustMetrics(context, width, height)

        return MiniGamePlatformView()
    }

    companion object {
        private const val TAG = "mini_game_view_factory"
    }

}
