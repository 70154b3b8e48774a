/*
 * StatusBarManager is the strategy BaseActivity calls. WindowStatusBarManager resolves the colour
 * resource, paints the given view or else the window's status bar, and from API 23 picks the icon
 * colour from the colour's brightness. The registry's shared instance holds the manager in use.
 */
package app.floatwindow

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Colours a page's status bar.
 */
interface StatusBarManager {
    /**
     * [barView], when given, is a view standing behind the status bar that takes the colour
     * instead of the window. [forceDarkMode] gives dark icons whatever the colour.
     */
    fun applyStatusBar(activity: Activity, @ColorRes resId: Int, barView: View?, forceDarkMode: Boolean)
}

/**
 * Sets the window's status bar colour, with dark icons on a light colour.
 */
class WindowStatusBarManager : StatusBarManager {
    override fun applyStatusBar(activity: Activity, resId: Int, barView: View?, forceDarkMode: Boolean) {
        val color = ContextCompat.getColor(activity, resId)
        if (barView != null) {
            barView.setBackgroundColor(color)
        } else {
            activity.window.statusBarColor = color
        }
        // The light-status-bar flag exists from API 23; below that, the icon colour is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            val light = forceDarkMode || isLight(color)
            // Only the light bit changes; other system UI flags are kept.
            val flags = decorView.systemUiVisibility
            decorView.systemUiVisibility = if (light) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
    }

    private fun isLight(color: Int): Boolean {
        // Weighted brightness from 0 to 255: white gives 255 and counts as light (dark icons),
        // while pure red (255, 0, 0) gives about 76 and keeps light icons.
        val luma = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)
        return luma > 160
    }
}

/**
 * Holds the status bar manager BaseActivity uses: WindowStatusBarManager unless another is
 * registered; with none, status bars are left as they are.
 */
class StatusBarRegistry private constructor() {
    /**
     * Volatile, so a manager registered on one thread is seen by callers on any other.
     */
    @Volatile
    private var manager: StatusBarManager? = WindowStatusBarManager()

    fun register(manager: StatusBarManager?) {
        this.manager = manager
    }

    fun current(): StatusBarManager? = manager

    companion object {
        @JvmField
        val instance = StatusBarRegistry()
    }
}
