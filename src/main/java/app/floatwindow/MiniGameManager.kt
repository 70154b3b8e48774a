/*
 * Singleton that ties a mini-game engine to one activity and one platform-view root. attach
 * registers for the application's activity callbacks and detach undoes that, ending any game.
 * Dart's setViewSize must come before a platform view is created, because createRootView sizes the
 * root from it. Only the latest root counts: startGame needs both it and an activity, focus
 * changes come from it alone, and only its disposal ends the game. Pause, resume and destroy are
 * passed on only for the attached activity.
 */
package app.floatwindow

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dorratro.tt.cocoslib.CocosGameEngineJsbDelegate
import runtime.app.framework.PostToMainDelegate

/**
 * The mini-game of the app's Flutter page: the activity it is shown in, the size Dart gave its
 * platform view, that view's root and the engine started in it. The engine follows the
 * activity's pause, resume and destroy and the root's window focus.
 */
class MiniGameManager private constructor() : Application.ActivityLifecycleCallbacks {
    companion object {
        private const val TAG = "mini_game_manager"

        @JvmField
        val instance = MiniGameManager()
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * At most one engine: every start first destroys the previous one, and destroyGame clears the
     * field.
     */
    private var engine: MiniGameEngine? = null
    var activity: Activity? = null
        private set
    var rootView: ViewGroup? = null
        private set
    var viewWidth = 0
        private set
    var viewHeight = 0
        private set

    fun attach(activity: Activity) {
        // Drops the earlier activity's game and callbacks first, so attaching again never
        // registers this object twice.
        detach()
        this.activity = activity
        // Callbacks arrive for every activity in the app, which is why each override checks
        // identity.
        activity.application.registerActivityLifecycleCallbacks(this)
    }

    fun detach() {
        destroyGame()
        activity?.application?.unregisterActivityLifecycleCallbacks(this)
        activity = null
    }

    fun setViewSize(width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
    }

    /**
     * The root of a new platform view, of the size last set.
     */
    fun createRootView(): ViewGroup {
        // Falls back to the app context when no activity is attached; no game can start in such a
        // root until an activity attaches.
        val root = object : FrameLayout(activity ?: AppContext.getContext()) {
            override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
                super.onWindowFocusChanged(hasWindowFocus)
                // Only the current root drives focus, so an older root still on screen is ignored.
                if (this === this@MiniGameManager.rootView) {
                    engine?.setWindowFocus(hasWindowFocus)
                }
            }
        }
        // Before any setViewSize call both sizes are 0.
        root.layoutParams = ViewGroup.LayoutParams(viewWidth, viewHeight)
        // Replaces any earlier root as the current one; from now on disposeRootView acts only on
        // this root.
        rootView = root
        return root
    }

    fun disposeRootView(root: View) {
        // A stale root's dispose is ignored, so it cannot end a game running in a newer root.
        if (root === rootView) {
            destroyGame()
            rootView = null
        }
    }

    /**
     * Starts the prepared game at path in the current root; false without a root or activity.
     */
    fun startGame(path: String, gameId: String, cpId: String): Boolean {
        val activity = activity
        val root = rootView
        if (activity == null || root == null) {
            Logger.instance.info(TAG, "startGame $gameId: no view to start it in")
            return false
        }
        destroyGame()
        // Work the engine posts back runs on the main looper through mainHandler.
        val delegate = CocosGameEngineJsbDelegate(PostToMainDelegate { mainHandler.post(it) })
        engine = MiniGameEngine(activity, root, delegate).also {
            // Seeds focus from the root's state now, because onWindowFocusChanged reports only
            // later changes.
            it.setWindowFocus(root.hasWindowFocus())
            it.startGame(path, gameId, cpId)
        }
        return true
    }

    fun destroyGame() {
        engine?.onDestroy()
        engine = null
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity === this.activity) engine?.onResume()
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity === this.activity) engine?.onPause()
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Destroying the attached activity detaches fully, which ends the game and unregisters
        // these callbacks.
        if (activity === this.activity) detach()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
