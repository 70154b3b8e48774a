/*
 * Handles three calls from Dart on the "openapp" method channel: launching an installed package,
 * reporting whether a package is installed, and opening an auto-start settings screen. The channel
 * and an application context are stored when the plugin attaches to the engine, or in
 * `registerWith`, and every handler reads that stored context. If the context is still null, the
 * handlers start nothing, and the check and the settings call report false. Activity callbacks
 * only log or do nothing, so no Activity is ever held.
 */
package app.floatwindow

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar
import java.util.Locale

/**
 * Flutter plugin that opens installed apps (or their Play Store page), checks whether
 * an app is installed and opens the vendor's auto-start settings.
 */
class OpenappPlugin : FlutterPlugin, MethodCallHandler,ActivityAware {
    /**
     * Set in `onAttachedToEngine` or `registerWith`; it stays null until one of them runs.
     */
    var channel: MethodChannel? = null
    /**
     * Holds the application context, not an Activity, which is why every started intent adds
     * FLAG_ACTIVITY_NEW_TASK.
     */
    var context: Context? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        context = binding.applicationContext
        channel?.setMethodCallHandler(this)
        Logger.instance.info(TAG,"onAttachedToEngine:${binding.applicationContext}")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    /**
     * allow dart call by the channel.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            METHOD_OPEN_APP -> {
                val packageName: String? = call.argument(ARGUMENT_PACKAGE_NAME)
                Logger.instance.info(TAG, "packageName:$packageName")
                if (packageName != null) {
                    openApp(packageName)
                }
                // Always replies null, even when the package argument is missing or nothing could
                // be launched.
                result.success(null)
            }
            METHOD_CHECK_APP_EXIT -> {
                val packageName: String? = call.argument(ARGUMENT_PACKAGE_NAME)
                if (packageName != null && packageName.isNotEmpty()) {
                    result.success(isAppInstalled(packageName))
                } else {
                    // A null or empty package name is reported as an error with code "-1" instead
                    // of false.
                    result.error("-1", "the package name err.", null)
                }
            }
            METHOD_AUTO_START_SETTING -> {
                result.success(startAutoStartSetting())
            }
            else -> result.notImplemented()
        }
    }

    /**
     * Constants and the legacy registration entry for v1 embedding support.
     */
    companion object {
        const val TAG = "OpenappPlugin"

        const val CHANNEL_NAME = "openapp"
        const val METHOD_OPEN_APP = "open_app"
        const val METHOD_CHECK_APP_EXIT = "check_app_exit"
        const val METHOD_AUTO_START_SETTING = "auto_start_setting"
        const val ARGUMENT_PACKAGE_NAME = "argument_package_name"

        const val GOOGLE_PLAY = "com.android.vending"

        /**
         * Does the same wiring as `onAttachedToEngine` for the older registrar-based embedding.
         */
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val plugin = OpenappPlugin()
            plugin.channel = MethodChannel(registrar.messenger(), CHANNEL_NAME)
            plugin.context = registrar.context()
            plugin.channel?.setMethodCallHandler(plugin)
        }
    }

    /**
     * Picks a target by the lowercased manufacturer string, so mixed-case values still match a
     * listed key. Listed keys get an explicit component. The "letv" key and unknown manufacturers
     * fall back to this app's own application details screen.
     */
    private fun buildAutoStartIntent(context: Context): Intent {
        val manufacturer = Build.MANUFACTURER
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val component: ComponentName? = when (manufacturer.lowercase(Locale.getDefault())) {
            "xiaomi" -> ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            )

            "letv" -> {
                intent.action = "com.letv.android.permissionautoboot"
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", context.packageName, null)
                null
            }

            "samsung" -> ComponentName(
                "com.samsung.android.sm",
                "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity"
            )

            "huawei" -> ComponentName(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"
            )

            "oneplus" -> ComponentName(
                "com.oneplus.security",
                "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity"
            )

            "yulong", "360" -> ComponentName(
                "com.yulong.android.coolsafe",
                "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity"
            )

            "meizu" -> ComponentName(
                "com.meizu.safe",
                "com.meizu.safe.permission.SmartBGActivity"
            )

            "oppo" -> ComponentName(
                "com.coloros.oppoguardelf",
                "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity"
            )

            "vivo" -> ComponentName(
                "com.iqoo.secure",
                "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"
            )

            else -> {
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", context.packageName, null)
                null
            }
        }
        // A null component leaves the intent resolved by its action and data alone.
        intent.component = component
        Logger.instance.info(TAG, "component = $component")
        return intent
    }

    private fun isAppInstalled(packageName: String): Boolean {
        return try {
            // `getPackageInfo` throws NameNotFoundException for a missing package, which the catch
            // turns into false. A null context also gives false, because the whole chain evaluates
            // to null.
            context?.packageManager?.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)?.applicationInfo != null
        } catch (e: Exception) {
            Logger.instance.warn(TAG,"get app info throw exception")
            e.printStackTrace()
            false
        }
    }

    private fun openApp(packageName: String) {
        val packageManager = context?.packageManager
        try {
            // Check if the app is installed
            packageManager?.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            // If the app is installed, open it
            var intent = context?.packageManager?.getLaunchIntentForPackage(
                    packageName
            )
            // `getLaunchIntentForPackage` returns null for a package with no launcher activity. In
            // that case nothing is started and no fallback runs.
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            Logger.instance
                .info(TAG, "intent:$intent,context:${context}")
            if (intent != null) {
                context?.startActivity(intent);
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // If the app is not installed, open its Play Store page
            openInPlayStore(packageName)
        }
    }

    /**
     * `setPackage` restricts the market URI to the store app. Without that app, `startActivity`
     * throws ActivityNotFoundException and the same listing opens as a web URL in any handler.
     * Only the first attempt is guarded.
     */
    private fun openInPlayStore(packageName: String) {
        try {
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setPackage(GOOGLE_PLAY)
            context?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val uri = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        } 
    }

    /**
     * Returns true only when `startActivity` did not throw. A component that is absent on the
     * device raises an exception, which is logged, and the result stays false.
     */
    private fun startAutoStartSetting(): Boolean {
        var res = false
        context?.also { context ->
            try {
                context.startActivity(buildAutoStartIntent(context))
                res = true
            } catch (e: Exception) {
                Logger.instance.errorThrowable(TAG,"startAutoStartSetting failed", e)
            }
        }

        return res;
    }



    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Logger.instance.info(TAG,"onAttachedToActivity:${binding.activity}")
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onDetachedFromActivity() {
    }

}
