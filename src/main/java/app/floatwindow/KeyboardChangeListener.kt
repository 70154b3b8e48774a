/*
 * Each layout pass of the window recomputes the keyboard state, and the listener hears only
 * changes, never a repeat of the same state. Call register before expecting events and unregister
 * when done, because the observer holds this object and, through it, the activity.
 */
package app.floatwindow

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver

/**
 * Watches the activity's window for the soft keyboard showing or hiding: the keyboard height is
 * the part of the window the visible frame no longer covers.
 */
class KeyboardChangeListener(private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {
    interface Listener {
        fun onKeyboardChanged(isShow: Boolean, keyboardHeight: Int)
    }

    private var listener: Listener? = null
    private var showing = false

    fun register(listener: Listener) {
        this.listener = listener
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun unregister() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        listener = null
    }

    override fun onGlobalLayout() {
        val decorView = activity.window.decorView
        val visible = Rect()
        decorView.getWindowVisibleDisplayFrame(visible)
        // With a 2400 px window whose visible frame ends at 1500, height is 900, which is over the
        // 600 threshold, so the keyboard counts as shown with height 900.
        val height = decorView.height - visible.bottom
        // Less than a quarter of the window is taken to be the navigation bar, not a keyboard.
        val isShow = height > decorView.height / 4
        if (isShow != showing) {
            showing = isShow
            listener?.onKeyboardChanged(isShow, if (isShow) height else 0)
        }
    }
}
