/*
 * Keeps the current room and game identity as mutable global state, and computes display geometry
 * on each read from the app's display metrics and the game's root view. gameId and cpId change
 * only through login. The window size falls back to the screen size until the activity's decor
 * view has been laid out.
 */
package app.floatwindow

import java.util.Locale

/**
 * The room a game is played in and the space it has on screen. Sizes and positions are in dp;
 * pixelRatio is pixels per dp.
 */
object GameRoomInfo {
    var roomType = 0
    var gameId = 0
        private set
    var cpId = 0
        private set
    // the game's login token, once the game has validated it
    var validatedToken = ""

    private val metrics get() = AppContext.getContext().resources.displayMetrics

    /**
     * Rounds to the nearest dp: 1080 px at density 2.75 is about 392.7, which gives 393.
     */
    private fun toDp(px: Int) = Math.round(px / metrics.density)

    val pixelRatio: Float get() = metrics.density
    val language: String get() = Locale.getDefault().toString()
    val screenWidth get() = toDp(metrics.widthPixels)
    val screenHeight get() = toDp(metrics.heightPixels)
    val windowWidth get() = MiniGameManager.instance.activity?.window?.decorView?.width?.takeIf { it > 0 }?.let { toDp(it) } ?: screenWidth
    val windowHeight get() = MiniGameManager.instance.activity?.window?.decorView?.height?.takeIf { it > 0 }?.let { toDp(it) } ?: screenHeight

    private val gameOrigin: IntArray
        get() = IntArray(2).also { MiniGameManager.instance.rootView?.getLocationInWindow(it) }

    val gameLeft get() = toDp(gameOrigin[0])
    val gameTop get() = toDp(gameOrigin[1])
    val gameRight get() = toDp(gameOrigin[0] + MiniGameManager.instance.viewWidth)
    val gameBottom get() = toDp(gameOrigin[1] + MiniGameManager.instance.viewHeight)

    fun login(gameId: Int, cpId: Int) {
        this.gameId = gameId
        this.cpId = cpId
    }
}
