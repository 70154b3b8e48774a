/*
 * Shows toasts and shows or hides messages for its implementer, which also supplies the Context; a
 * message may carry an id and arguments.
 */
package app.floatwindow

import android.content.Context

/**
 * Something that can show toasts and messages to the user.
 */
interface ToastHost {
    fun getContext(): Context

    fun showToast(msg: String)

    fun showToast(resId: Int)

    fun showMessage(id: Int, msg: String, vararg objects: Any)

    fun showMessage(msg: String)

    fun hideMessage(id: Int)

    fun hideMessage()
}
