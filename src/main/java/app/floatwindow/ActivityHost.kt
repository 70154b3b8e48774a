/*
 * Lets page parts get their host's ViewModel factory, name, object, route type and
 * FragmentActivity without knowing its concrete class.
 */
package app.floatwindow

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * The activity a page lives in, as its parts see it.
 */
interface ActivityHost {
    fun viewModelFactory(): ViewModelProvider.Factory

    fun hostName(): String

    fun hostObject(): Any

    fun asFragmentActivity(): FragmentActivity

    fun routeType(): Int
}
