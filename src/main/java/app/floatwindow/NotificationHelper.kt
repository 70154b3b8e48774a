/*
 * Builds a persistent notification that opens the app's launch activity when tapped.
 * buildNotification prepares the launch intent and its PendingIntent, asks createChannel for the
 * channel id (registering the low-importance channel on Android O and later), builds with
 * NotificationCompat, then overwrites the flags on the result so the user cannot dismiss it.
 */
package app.floatwindow

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import com.quyue.ttchat.pro.R
import androidx.core.app.NotificationCompat

object NotificationHelper {

    private const val CHANNEL_ID_OTHER = "channel_id_other"

    /**
     * Returns the same id on every API level; NotificationCompat ignores the channel id before O,
     * so callers need no version check.
     */
    private fun createChannel(context: Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(
                    CHANNEL_ID_OTHER, "just test", NotificationManager.IMPORTANCE_LOW
                ).apply {
                    lightColor = Color.BLUE
                    lockscreenVisibility = Notification.VISIBILITY_SECRET
                    description = "other"
                    setSound(
                        Uri.EMPTY, Notification.AUDIO_ATTRIBUTES_DEFAULT
                    )
                    enableVibration(false)
                }
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
        return CHANNEL_ID_OTHER
    }

    fun buildNotification(context: Context): Notification {
        //点击跳转的intent
        val notificationIntent = (context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()).apply {
            putExtra("channel_id", 0)
            flags =
                flags or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // The request code comes from the clock truncated to Int, so it varies between calls.
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                System.currentTimeMillis().toInt(),
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        val channelId = createChannel(context)
        val builder = NotificationCompat.Builder(context, channelId)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            //点击跳转设置
            .setContentIntent(pendingIntent)
            //设置title
            .setContentTitle("TTChatPro is Running")
            //设置content
            .setContentText("Running")
            .setSmallIcon(R.drawable.ic_launcher)
        val str = ""
        if (str.isNotEmpty()) {
            builder.setTicker(str)
        }
        // Assigning flags replaces whatever the builder set; ONGOING_EVENT plus NO_CLEAR keeps it
        // from being swiped away or removed by clear-all.
        return builder.build()
            .apply {
                flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
            }
    }
}
