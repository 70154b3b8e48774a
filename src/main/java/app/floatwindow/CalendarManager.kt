/*
 * A stateless object. insertEvent finds or makes a calendar, inserts the event row, then inserts a
 * reminder row keyed by the new event's id; deleteEvent removes events by title. Neither path
 * checks permissions itself: a missing permission surfaces as an exception, which is logged and
 * returned as false.
 */
package app.floatwindow

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import androidx.core.content.ContextCompat
import java.util.TimeZone

/**
 * Reminder events in the system calendar, through its content provider. Events go into the first
 * writable calendar; a local calendar of this app is added when there is none.
 */
object CalendarManager {
    private const val TAG = "CalendarManager"
    /**
     * Events last ten minutes: 10 × 60 × 1000 = 600000 ms after reminderTime.
     */
    private const val EVENT_DURATION_MILLIS = 10 * 60 * 1000L

    fun hasPermission(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * One event starting at reminderTime, with an alert previousDate days before it. An empty
     * timeZone means the device's. False when the event or its alert could not be inserted.
     */
    fun insertEvent(context: Context, title: String?, description: String?, reminderTime: Long, previousDate: Int, timeZone: String?): Boolean {
        return try {
            // Can add a calendar as a side effect when none is writable.
            val calendarId = calendarId(context)
            if (calendarId < 0) {
                return false
            }
            val event = ContentValues()
            event.put(Events.CALENDAR_ID, calendarId)
            event.put(Events.TITLE, title)
            event.put(Events.DESCRIPTION, description)
            event.put(Events.DTSTART, reminderTime)
            event.put(Events.DTEND, reminderTime + EVENT_DURATION_MILLIS)
            event.put(Events.HAS_ALARM, 1)
            // The provider needs a time zone for timed events, so a null or empty value falls back
            // to the device's default zone id.
            event.put(Events.EVENT_TIMEZONE, if (timeZone.isNullOrEmpty()) TimeZone.getDefault().id else timeZone)
            // A null URI means the provider refused the row, and no reminder is tried.
            val eventUri = context.contentResolver.insert(Events.CONTENT_URI, event) ?: return false
            val reminder = ContentValues()
            reminder.put(Reminders.EVENT_ID, ContentUris.parseId(eventUri))
            // Days become minutes before the start: previousDate 1 gives 1 × 24 × 60 = 1440, and 0
            // alerts at the start; above 1491308 days the Int product overflows.
            reminder.put(Reminders.MINUTES, previousDate * 24 * 60)
            reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT)
            // If only this insert fails, the event row stays but the result is false.
            context.contentResolver.insert(Reminders.CONTENT_URI, reminder) != null
        } catch (e: Exception) {
            Logger.instance.errorThrowable(TAG, "insert event failed", e)
            false
        }
    }

    /**
     * Deletes every event with this title. True when the delete ran, whether or not one matched.
     */
    fun deleteEvent(context: Context, title: String?): Boolean {
        return try {
            // Matches the exact title in every calendar, not only the ones this app made, so
            // events with the same title elsewhere are deleted too.
            val deleted = context.contentResolver.delete(Events.CONTENT_URI, "${Events.TITLE} = ?", arrayOf(title))
            Logger.instance.info(TAG, "deleted $deleted events")
            true
        } catch (e: Exception) {
            Logger.instance.errorThrowable(TAG, "delete event failed", e)
            false
        }
    }

    private fun calendarId(context: Context): Long {
        // Takes the first calendar that allows at least contributor access, that is, one that can
        // take events, in the provider's default order.
        context.contentResolver.query(
            Calendars.CONTENT_URI, arrayOf(Calendars._ID), "${Calendars.CALENDAR_ACCESS_LEVEL} >= ?",
            arrayOf(Calendars.CAL_ACCESS_CONTRIBUTOR.toString()), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getLong(0)
            }
        }
        return addLocalCalendar(context)
    }

    private fun addLocalCalendar(context: Context): Long {
        // The package name serves as both account name and owner, under the local account type,
        // which needs no account on the device.
        val account = context.packageName
        val name = context.applicationInfo.loadLabel(context.packageManager).toString()
        val values = ContentValues()
        values.put(Calendars.ACCOUNT_NAME, account)
        values.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        values.put(Calendars.NAME, name)
        values.put(Calendars.CALENDAR_DISPLAY_NAME, name)
        values.put(Calendars.OWNER_ACCOUNT, account)
        // Owner access lets later calendarId queries find this calendar, so it is reused rather
        // than added again.
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
        values.put(Calendars.VISIBLE, 1)
        values.put(Calendars.SYNC_EVENTS, 1)
        // Only a sync adapter may add a calendar.
        val uri = Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(Calendars.ACCOUNT_NAME, account)
            .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        val calendarUri = context.contentResolver.insert(uri, values) ?: return -1
        return ContentUris.parseId(calendarUri)
    }
}
