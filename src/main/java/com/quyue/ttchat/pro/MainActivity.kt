/*
 * Sets up the main Flutter engine and shows its main view. onAfterCreate initialises the engine
 * manager, registers the plugins, moves the shared view into this activity, attaches the view and
 * the activity to the engine, then starts FloatInterfaceService. The other overrides forward
 * lifecycle states, new intents, activity results and permission results to the engine; onDestroy
 * detaches the activity first.
 */
package com.quyue.ttchat.pro

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import app.floatwindow.AppIntentPlugin
import app.floatwindow.CalendarPlugin
import app.floatwindow.FlutterEngineViewManager
import app.floatwindow.LoggerPlugin
import app.floatwindow.MiniGamePlugin
import app.floatwindow.OpenappPlugin
import app.floatwindow.VirtualAppPlugin
import com.dorratro.base.app.base.BaseActivity
import com.dorratro.core.plugin.push_message_analytic.PushMessageAnalyticPlugin
import com.dorratro.ttchat.floatwin.service.FloatInterfaceService
import io.flutter.embedding.engine.FlutterEngine

/**
 * The launcher: shows the main Flutter view of the main engine, on which the app's plugins are
 * registered, and hands the engine this activity's lifecycle, results and new intents.
 */
class MainActivity : BaseActivity() {

    private val viewManager = FlutterEngineViewManager.INSTANCE
    /**
     * This is set in onAfterCreate and read by the lifecycle overrides, so reaching them before it
     * is set throws UninitializedPropertyAccessException.
     */
    private lateinit var engine: FlutterEngine

    override fun onAfterCreate(savedInstanceState: Bundle?) {
        // This runs before the engine and the view are fetched from the manager.
        viewManager.initEngine(applicationContext)
        engine = viewManager.getEngine(FlutterEngineViewManager.MAIN_ENGINE_ID)
        registerPlugins(engine)
        val flutterView = viewManager.getFlutterView(this, FlutterEngineViewManager.MAIN_VIEW_ID)
        // The view outlives an earlier MainActivity, whose content may still hold it.
        (flutterView.parent as? ViewGroup)?.removeView(flutterView)
        setContentView(flutterView)
        // The main view counts as the engine's current view from the start (FlutterEngineViewManager).
        if (!flutterView.isAttachedToFlutterEngine) flutterView.attachToFlutterEngine(engine)
        engine.activityControlSurface.attachToActivity(this)
        // The service is started on every creation; if FloatInterfaceService is already running,
        // Android only delivers another onStartCommand.
        startService(Intent(this, FloatInterfaceService::class.java))
    }

    /**
     * The app's Flutter plugins, one line each.
     */
    private fun registerPlugins(engine: FlutterEngine) {
        engine.plugins.add(LoggerPlugin())
        engine.plugins.add(AppIntentPlugin())
        engine.plugins.add(OpenappPlugin())
        engine.plugins.add(CalendarPlugin())
        engine.plugins.add(VirtualAppPlugin())
        // PushMessageAnalyticPlugin opens the push channel and hands it to EventSender when it
        // attaches.
        engine.plugins.add(PushMessageAnalyticPlugin())
        engine.plugins.add(MiniGamePlugin())
    }

    override fun onResume() {
        super.onResume()
        viewManager.showFlutterView()
    }

    override fun onPause() {
        super.onPause()
        // Dart sees inactive on pause, and paused on stop below.
        engine.lifecycleChannel.appIsInactive()
    }

    override fun onStop() {
        super.onStop()
        engine.lifecycleChannel.appIsPaused()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        engine.activityControlSurface.onNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        engine.activityControlSurface.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        engine.activityControlSurface.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy lets plugins release the activity while it is still
        // valid.
        engine.activityControlSurface.detachFromActivity()
        super.onDestroy()
    }
}
