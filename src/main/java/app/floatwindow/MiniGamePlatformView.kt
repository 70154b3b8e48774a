/*
 * Each instance creates a fresh root when Flutter builds the view and hands it over as the view;
 * disposing the view ends the game only if that root is still the current one.
 */
package app.floatwindow

import android.view.View
import io.flutter.plugin.platform.PlatformView

/**
 * The platform view the mini-game is shown in; its root is where MiniGameManager starts a game.
 */
class MiniGamePlatformView : PlatformView {
    private val root = MiniGameManager.instance.createRootView()

    override fun getView(): View = root

    override fun dispose() = MiniGameManager.instance.disposeRootView(root)
}
