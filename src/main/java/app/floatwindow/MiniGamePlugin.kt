/*
 * Wires the mini-game into Flutter. Attaching to the engine opens the channel, gives it to
 * GameReporter and installs the JS delegate; detaching clears both. Attaching to an activity binds
 * MiniGameManager and registers the view factory. Dart prepares a game to get a package path, then
 * calls startGame with that path once a view exists. Every channel answer goes back on the main
 * thread.
 */
package app.floatwindow

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.dorratro.tt.gamebaselib.GameJsbHelper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The mini-game on the Flutter page: Dart prepares a game package and starts it in a
 * "mini_game_view" platform view; the game's JS calls go to MiniGameJsbDelegate, and its reports
 * reach Dart on this channel through GameReporter.
 */
class MiniGamePlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    companion object {
        const val CHANNEL_NAME = "mini_game"
        const val VIEW_TYPE = "mini_game_view"
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var pluginBinding: FlutterPlugin.FlutterPluginBinding? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Kept so onAttachedToActivity can reach the platform view registry; without an engine
        // binding no view factory is registered.
        pluginBinding = binding
        val channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
        GameReporter.INSTANCE.setChannel(channel)
        // Assumes the application context is the Application, which the delegate is built with.
        GameJsbHelper.INSTANCE.setGameOperateJsbDelegate(MiniGameJsbDelegate(binding.applicationContext as Application))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        GameReporter.INSTANCE.setChannel(null)
        GameJsbHelper.INSTANCE.setGameOperateJsbDelegate(null)
        pluginBinding = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        MiniGameManager.instance.attach(binding.activity)
        pluginBinding?.platformViewRegistry?.registerViewFactory(VIEW_TYPE, MiniGameViewFactory(binding.activity))
    }

    /**
     * A config change detaches the manager and destroys any running game; reattaching binds the
     * new activity.
     */
    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() = MiniGameManager.instance.detach()

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Each branch answers result exactly once. prepareGame answers from its callback, posting
        // to the main thread because Flutter results must be sent there, and a missing argument
        // throws at its !!.
        when (call.method) {
            "prepareGame" -> GameHelper.prepareGame(call.argument("gameId")!!, call.argument("gameVersion")!!,
                    call.argument("gameUrl")!!, call.argument("gameMd5")!!) { path, errMsg ->
                mainHandler.post { result.success(mapOf("path" to path, "errMsg" to errMsg)) }
            }
            "checkOrUpdateTTJSFile" -> {
                // Read before the launch, so a missing one is answered as an error, as in prepareGame.
                val url: String = call.argument("url")!!
                val md5: String = call.argument("md5")!!
                // A fresh MainScope runs on the main dispatcher, so result.success is called on
                // the main thread once checkOrUpdateTTJSFile returns.
                MainScope().launch { result.success(GameHelper.checkOrUpdateTTJSFile(url, md5)) }
            }
            "setUserInfo" -> {
                // Passes the whole arguments object and answers null right away.
                UserInfoStore.update(call.arguments())
                result.success(null)
            }
            "startGame" -> {
                // A missing roomType is stored as 0, and the value is set even when startGame
                // below returns false.
                GameRoomInfo.roomType = call.argument("roomType") ?: 0
                // Answers false rather than an error when no activity or root is attached.
                result.success(MiniGameManager.instance.startGame(call.argument("path")!!, call.argument("gameId")!!, call.argument("cpId")!!))
            }
            else -> result.notImplemented()
        }
    }
}
