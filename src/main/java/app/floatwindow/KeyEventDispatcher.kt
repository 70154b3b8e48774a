/*
 * Provides one process-wide dispatcher through the companion instance. Listeners live in a
 * copy-on-write list, so they can be added or removed from any thread, even from inside onKeyDown,
 * without disturbing a dispatch in progress. Each listener is held at most once. The volume
 * handler is a single volatile slot, replaced by each set and read through currentHandler.
 */
package app.floatwindow

import android.app.Activity
import android.view.KeyEvent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Takes over the volume keys of a page; [enabled] is the page's isVolumeControlEnabled.
 */
interface VolumeHandler {
    fun handleVolume(keyCode: Int, activity: Activity, enabled: Boolean)
}

/**
 * Hands every key-down of a BaseActivity to the registered KeyEventListeners, and holds the
 * volume handler that takes the volume keys (none until one is set).
 */
class KeyEventDispatcher private constructor() {
    private val listeners = CopyOnWriteArrayList<KeyEventListener>()

    @Volatile
    private var volumeHandler: VolumeHandler? = null

    fun addListener(listener: KeyEventListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: KeyEventListener) {
        listeners.remove(listener)
    }

    fun setVolumeHandler(handler: VolumeHandler?) {
        volumeHandler = handler
    }

    fun dispatch(keyCode: Int, event: KeyEvent) {
        for (listener in listeners) {
            listener.onKeyDown(keyCode, event)
        }
    }

    fun currentHandler(): VolumeHandler? = volumeHandler

    companion object {
        @JvmField
        val instance = KeyEventDispatcher()
    }
}
