/*
 * Application class that sets up crash reporting and image loading separately for each app
 * process. attachBaseContext wraps the default uncaught-exception handler, then finds this
 * process's name by matching its pid. onCreate, which Android calls after attachBaseContext, uses
 * that name: names containing "pushservice" get push setup, the package name gets main setup, and
 * any other name gets neither. Both setups share one lazily built tracer.
 */
package com.dorratro.ttchat

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Process
import app.floatwindow.AppContext
import app.floatwindow.FatalTracer
import app.floatwindow.FrescoWrapper
import app.floatwindow.Logger
import app.floatwindow.ProcessUtils
import app.floatwindow.SentryExceptionHandler
import app.floatwindow.SentryWrapper
import com.dorratro.ttchat.app.AppPreconditions
import io.flutter.app.FlutterApplication

open class ProvideApplication : FlutterApplication() {

    private val appPreconditions by lazy { AppPreconditions() }

    /**
     * Subclasses override this to pass debug mode to FrescoWrapper in both setups.
     */
    open val enableDebug by lazy { false }

    /**
     * Builds the SentryWrapper reporter only when preconditions() returns null, so the first trace
     * does the setup and later traces just report.
     */
    val fatalTracer: FatalTracer by lazy {
        object : FatalTracer {
            override fun trace(tag: String, msg: String, e: Throwable?) {
                // Set up the reporter on first use
                if (SentryWrapper.preconditions() == null) {
                    SentryWrapper.init(appPreconditions)
                }
                SentryWrapper.report(tag, msg, e)
            }
        }
    }
    /**
     * Stays empty if no running process matches this pid, and then onCreate runs neither setup.
     */
    private var mProcessName = ""

    /**
     * Hook called at most once, from attachBaseContext, before onCreate.
     */
    open fun onProcessNameResolved(processName: String) {
    }

    private fun initMainProcess() {
        FrescoWrapper.init(this, debug = enableDebug, tracer = fatalTracer)

        initSharedComponents()

        Logger.instance.info(myTag, "initMainProcess")

        // Notification channels exist only from API 26, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            System.out.print("big O create")
            val notificationChannel =
                NotificationChannel(FCM_CHANNEL_ID, "notification", NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_SECRET
            notificationChannel.description = ""
            val uri = "android.resource://$packageName/raw/slow_spring_board"
            // Android keeps a channel's sound and vibration once it is created, so changing them
            // here does not affect installs that already have this channel ID.
            notificationChannel.setSound(Uri.parse(uri), Notification.AUDIO_ATTRIBUTES_DEFAULT)
            notificationChannel.enableVibration(true)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Hook run only in the main process, after FrescoWrapper is set up.
     */
    open fun initSharedComponents() {
    }

    private fun initPushServiceProcess() {
        FrescoWrapper.initProcess(this, "push_service", enableDebug, fatalTracer)
        Logger.instance.info(myTag, "initPushServiceProcess")
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // The new handler receives the previous default handler, and it is installed before the
        // process lookup below runs.
        val sentryExceptionHandlerWrapper = SentryExceptionHandler(this, Thread.getDefaultUncaughtExceptionHandler())
        Thread.setDefaultUncaughtExceptionHandler(sentryExceptionHandlerWrapper)
        val pids = ProcessUtils.runningProcesses(this)
        val pid = Process.myPid()
        for (pi in pids) {
            if (pid != pi.pid) continue
            Logger.instance.info(myTag, "process name = ${pi.processName}")
            mProcessName = pi.processName
            onProcessNameResolved(mProcessName)
            break
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger.instance.info(myTag, "onCreate")
        AppContext.init(this)
        // For example, a process named exactly like packageName takes the main branch.
        if (mProcessName.contains("pushservice")) {
            // 推送process
            initPushServiceProcess()
        } else if (mProcessName == packageName) {
            // 主process
            initMainProcess()
        }
    }

    companion object {
        private const val myTag = "ProvideApplication"
        private const val FCM_CHANNEL_ID = "1"
    }
}
