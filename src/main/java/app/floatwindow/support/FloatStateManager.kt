/*
 * Holds two flags in volatile fields, so any thread reads the latest value. Only these callbacks
 * change them. Detaching also clears the open flag, and so does a drag.
 */
package app.floatwindow.support

/**
 * What the float window shows, as the float service hears it from the SDK: whether the ball is
 * attached and whether its panel is open.
 */
object FloatStateManager {
    @Volatile
    var isAttached = false
        private set

    @Volatile
    var isOpen = false
        private set

    fun onFloatWindowAttached() {
        isAttached = true
    }

    fun onFloatWindowDetached() {
        isAttached = false
        isOpen = false
    }

    fun onSwitchOpen() {
        isOpen = true
    }

    fun onSwitchDrag() {
        isOpen = false
    }
}
