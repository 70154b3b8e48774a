/*
 * Each constant carries the colour resource id that a page's status bar uses.
 */
package app.floatwindow

import androidx.annotation.ColorRes

/**
 * Status bar colours of the pages.
 */
enum class StatusBarColors(@ColorRes val value: Int) {
    DEFAULT(R.color.status_bar_default)
}
