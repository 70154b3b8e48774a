/*
 * Connects Flutter method-channel calls to the device calendar. applyArguments copies a call's
 * argument map into this singleton's mutable fields, and addEventWithPermission or
 * deleteEventWithPermission later read those fields to insert or delete events through
 * CalendarManager. Both entry points first check WRITE_CALENDAR. If it is missing, they request
 * the permissions and return without replying. Calendar work runs on TaskRunner.execute, while
 * replies ("0" for success, "-1" for failure) and PermissionDialog are posted through
 * TaskRunner.post. Since the state is shared, applyArguments must run before the add or delete
 * call it configures.
 */
package app.floatwindow

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.text.format.DateUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Calendar

object CalendarUtil {
    private const val TAG = "CalendarUtil"
    /**
     * Request code handed to requestPermissions when the calendar permissions are asked for.
     */
    const val REQUEST_CODE = 99
    const val DELETE_CALENDAR = "deleteCalendar"
    const val ADD_CALENDAR = "addCalendar"
    private const val TITLE = "title"
    private const val DESC = "desc"
    private const val REMINDER_TIME = "reminderTime"
    private const val PREVIOUS_DATE = "previousDate"
    private const val TIME_ZONE = "timeZone"
    private const val DAYS = "days"
    private const val DELETE = "delete"
    private const val PERMISSION_TITLE = "permissionTitle"
    private const val PERMISSION_CONTEXT = "permissionContext"
    private const val PERMISSION_CONFIRM = "permissionConfirm"
    /**
     * Stored in milliseconds; applyArguments converts the incoming seconds.
     */
    private var reminderTimeMillis = 0L
    private var previousDate = 0
    /**
     * A value of 1 makes insertEvents delete events with the same title before inserting.
     */
    private var deleteFlag = 0
    /**
     * Number of daily events; 0, negative or 1 all produce a single event.
     */
    private var days = 0
    private var title = ""
    private var description = ""
    private var timeZone = ""
    private var permissionTitle = ""
    private var permissionContext = ""
    private var permissionConfirm = ""
    /**
     * Only replaced when addEventWithPermission receives a non-null result; otherwise the previous
     * one is kept.
     */
    private var pendingResult: MethodChannel.Result? = null

    /**
     * Returns true only when WRITE_CALENDAR is already granted. Otherwise it starts the system
     * request for write and read and returns false at once, because the grant arrives
     * asynchronously. A RuntimeException from the check counts as not granted, and no request is
     * made.
     */
    private fun hasCalendarPermission(activity: Activity, requestCode: Int): Boolean {
        val permissionStatus: Int
        try {
            permissionStatus = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR)
        } catch (e: RuntimeException) {
            e.printStackTrace()
            return false
        }
        if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR),
                requestCode
            )
            return false
        }
        return true
    }

    interface ResultCallback {
        fun onResult(result: Boolean)
    }

    private fun insertEvents(
        context: Context,
        title: String?,
        description: String?,
        reminderTime: Long,
        previousDate: Int = 0,
        timeZone: String? = null,
        days: Int = 1,
        delete: Int = 0,
        callback: ResultCallback? = null
    ) {
        var times = 1
        if (days > 1) {
            times = days
        }
        var alarmTime = reminderTime
        var isSave = false
        // Deletion and inserts run on the TaskRunner worker, so the callback is invoked from that
        // thread rather than the main thread.
        TaskRunner.execute(Runnable {
            if(delete == 1){
                CalendarManager.deleteEvent(context, title)
            }
            // One event per day, stopping at the first failed insert
            while (times-- > 0 ) {
                isSave = CalendarManager.insertEvent(
                    context,
                    title,
                    description,
                    alarmTime,
                    previousDate,
                    timeZone
                )
                // Each later event is shifted by one day, 86,400,000 ms.
                alarmTime += DateUtils.DAY_IN_MILLIS
                if(!isSave){
                    break
                }
            }
            // isSave holds the last attempted insert; because the loop stops at the first failure,
            // true means every insert succeeded.
            if (isSave) {
                callback?.onResult(true)
            } else {
                callback?.onResult(false)
            }
        })
    }

    /**
     * Deletes by title on the worker and reports CalendarManager's boolean through the callback.
     */
    private fun deleteEventAsync(context: Context, title: String?, callback: ResultCallback? = null) {
        TaskRunner.execute(Runnable {
            val result = CalendarManager.deleteEvent(context, title)
            if (result) {
                callback?.onResult(true)
            } else {
                callback?.onResult(false)
            }
        })
    }

    /**
     * Starts from the current instant in the default time zone and overwrites fields. MONTH is
     * zero-based, so 11 means December. Seconds and milliseconds are zeroed, and a lenient
     * Calendar rolls overflow forward, e.g. minute 75 becomes 15 past the next hour.
     */
    fun toTimeMillis(year: Int, month: Int, day: Int, hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = day
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.MILLISECOND] = 0

        return calendar.timeInMillis
    }

    /**
     * Checks permission twice: hasCalendarPermission on the calling thread, then
     * CalendarManager.hasPermission on the worker. Replies go to methodResult, not pendingResult,
     * so a null argument means no reply is sent.
     */
    fun addEventWithPermission(activity: Activity, methodResult: MethodChannel.Result? = null) {
        pendingResult = methodResult?: pendingResult
        if(hasCalendarPermission(activity, REQUEST_CODE)){
            TaskRunner.execute(Runnable {
                if(CalendarManager.hasPermission(activity)) {
                    insertEvents(
                        activity,
                        title,
                        description,
                        reminderTimeMillis,
                        previousDate,
                        timeZone,
                        days,
                        deleteFlag,
                        object : ResultCallback {
                            override fun onResult(result: Boolean) {
                                TaskRunner.post(Runnable {
                                    if(result) {
                                        methodResult?.success("0")
                                    } else {
                                        methodResult?.success("-1")
                                        // An insert failure is treated as a possible permission
                                        // problem, so the dialog is shown after replying "-1".
                                        TaskRunner.post(Runnable {
                                            PermissionDialog.show(activity, permissionTitle, permissionContext, permissionConfirm)
                                        })
                                    }
                                })
                            }
                        })
                }else {
                    // In this branch only the dialog is shown; methodResult is never answered.
                    TaskRunner.post(Runnable {
                        PermissionDialog.show(activity, permissionTitle, permissionContext, permissionConfirm)
                    })
                }
            })
        }
    }

    /**
     * Uses the title from the most recent applyArguments call and leaves pendingResult untouched.
     */
    fun deleteEventWithPermission(activity: Activity, methodResult: MethodChannel.Result?) {
        if(hasCalendarPermission(activity, REQUEST_CODE)){
            TaskRunner.execute(Runnable {
                if(CalendarManager.hasPermission(activity)) {
                    deleteEventAsync(activity, title, object : ResultCallback {
                            override fun onResult(result: Boolean) {
                                TaskRunner.post(Runnable {
                                    if(result) {
                                        methodResult?.success("0")
                                    } else {
                                        methodResult?.success("-1")
                                        TaskRunner.post(Runnable {
                                            PermissionDialog.show(activity, permissionTitle, permissionContext, permissionConfirm)
                                        })
                                    }
                                })
                            }
                    })
                }else{
                    TaskRunner.post(Runnable {
                        PermissionDialog.show(activity, permissionTitle, permissionContext, permissionConfirm)
                    })
                }
            })
        }
    }

    /**
     * Only keys present in the map overwrite fields, so absent keys keep values from earlier
     * calls. Non-map arguments are ignored. The casts are unchecked at runtime, so a value of the
     * wrong type or a null makes the cast throw.
     */
    fun applyArguments(method: MethodCall) {
        val arguments = method.arguments
        if (arguments is Map<*, *>) {
            val javaMap = arguments as Map<String, Any?>
            if (javaMap.containsKey(TITLE)) {
                title = javaMap[TITLE] as String
            }
            if (javaMap.containsKey(DESC)) {
                description = javaMap[DESC] as String
            }
            if (javaMap.containsKey(REMINDER_TIME)) {
                // The Flutter standard codec sends integers that fit in 32 bits as Int and larger
                // ones as Long, so both are accepted; e.g. 1,700,000,000 s becomes
                // 1,700,000,000,000 ms. Any other type leaves the previous value.
                val seconds = javaMap[REMINDER_TIME]
                if(seconds is Int){
                    reminderTimeMillis = seconds.toLong() * 1000
                } else if (seconds is Long) {
                    reminderTimeMillis = seconds *1000
                }
            }
            if (javaMap.containsKey(PREVIOUS_DATE)) {
                previousDate = javaMap[PREVIOUS_DATE] as Int
            }
            if (javaMap.containsKey(TIME_ZONE)) {
                timeZone = javaMap[TIME_ZONE] as String
            }
            if (javaMap.containsKey(PERMISSION_TITLE)) {
                permissionTitle = javaMap[PERMISSION_TITLE] as String
            }
            if (javaMap.containsKey(PERMISSION_CONTEXT)) {
                permissionContext = javaMap[PERMISSION_CONTEXT]  as String
            }
            if (javaMap.containsKey(PERMISSION_CONFIRM)) {
                permissionConfirm = javaMap[PERMISSION_CONFIRM] as String
            }
            if (javaMap.containsKey(DAYS)) {
                days = javaMap[DAYS] as Int
            }
            if (javaMap.containsKey(DELETE)) {
                deleteFlag = javaMap[DELETE] as Int
            }
        }
    }

    /**
     * Shows the dialog on the posted thread using whatever permission strings applyArguments last
     * stored.
     */
    fun showPermissionDialog(context: Context) {
        TaskRunner.post(Runnable {
            PermissionDialog.show(context, permissionTitle, permissionContext, permissionConfirm)
        })
    }
}
