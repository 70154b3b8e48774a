/*
 * Builds and shows the AlertDialog at once; show returns nothing and the button has a null
 * listener, so the caller never learns how the dialog was closed.
 */
package app.floatwindow

import android.app.AlertDialog
import android.content.Context

/**
 * Tells the user why a permission is needed: a title, the explanation and a confirm button that
 * closes it.
 */
object PermissionDialog {
    fun show(context: Context, title: String, content: String, confirm: String) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setPositiveButton(confirm, null)
            .show()
    }
}
