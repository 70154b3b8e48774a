/*
 * Runs select repeatedly while the selected clause returns true.
 */
package app.floatwindow

import kotlinx.coroutines.selects.SelectBuilder
import kotlinx.coroutines.selects.select

public suspend inline fun whileSelect(crossinline builder: SelectBuilder<Boolean>.() -> Unit) {
        // Each pass waits for one clause, whose result decides whether to loop again.
        while (select<Boolean>(builder)) { /* nop */ }
}
