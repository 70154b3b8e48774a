/*
 * The channel lives from engine attach to detach, and the activity binding from activity attach to
 * detach, restored after configuration changes. onMethodCall records the method and Result as
 * pending before running, and a permission answer consumes that pair, so only one waiting call is
 * tracked at a time.
 */
package app.floatwindow

import android.app.Activity
import android.content.pm.PackageManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry

/**
 * Flutter plugin that hands addCalendar and deleteCalendar to CalendarUtil with the attached
 * activity. A call that had to ask for the calendar permission is answered once the answer comes
 * back: run again when granted, "-1" and the permission dialog when not.
 */
class CalendarPlugin : FlutterPlugin, MethodCallHandler, ActivityAware, PluginRegistry.RequestPermissionsResultListener {
    private var channel: MethodChannel? = null
    private var binding: ActivityPluginBinding? = null
    /**
     * Set for every handled call and cleared only by a permission answer; the next call overwrites
     * it.
     */
    private var pendingMethod: String? = null
    private var pendingResult: Result? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME)
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        val method = call.method
        val activity = binding?.activity
        if (method != CalendarUtil.ADD_CALENDAR && method != CalendarUtil.DELETE_CALENDAR) {
            result.notImplemented()
        } else if (activity == null) {
            // Permission requests need an activity, so without one the call answers "-1" at once.
            result.success("-1")
        } else {
            // run takes no call, so CalendarUtil keeps what this reads, both for this run and for
            // a rerun after a permission answer.
            CalendarUtil.applyArguments(call)
            pendingMethod = method
            pendingResult = result
            run(activity, method, result)
        }
    }

    private fun run(activity: Activity, method: String, result: Result) {
        if (method == CalendarUtil.ADD_CALENDAR) {
            CalendarUtil.addEventWithPermission(activity, result)
        } else {
            CalendarUtil.deleteEventWithPermission(activity, result)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        val activity = binding?.activity
        val method = pendingMethod
        val result = pendingResult
        // Returning false leaves answers for other request codes, or answers with nothing pending,
        // to other listeners.
        if (requestCode != CalendarUtil.REQUEST_CODE || activity == null || method == null || result == null) {
            return false
        }
        // Cleared first so that a repeated answer is not applied twice.
        pendingMethod = null
        pendingResult = null
        // Every permission must be granted; an empty array, as from a cancelled request, counts as
        // denied.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            run(activity, method, result)
        } else {
            result.success("-1")
            CalendarUtil.showPermissionDialog(activity)
        }
        return true
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.binding = binding
        // This registration routes permission answers here; detaching removes it.
        binding.addRequestPermissionsResultListener(this)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // A configuration change is treated as a full detach; the listener returns on reattach,
        // and the pending call is kept.
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        binding?.removeRequestPermissionsResultListener(this)
        binding = null
    }

    companion object {
        const val CHANNEL_NAME = "calendar"
    }
}
