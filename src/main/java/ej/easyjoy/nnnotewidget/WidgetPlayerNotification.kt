/*
 * Keeps the player service in the foreground with a single notification under a fixed id.
 * startForeground posts it with a blank title and message. Each show call replaces it in place
 * with the current file name and text, and cancel leaves the foreground state and removes it.
 */
package ej.easyjoy.nnnotewidget

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.pm.ServiceInfo
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat

/**
 * The player service's foreground notification, built from the config's
 * [NnWidgetPlayerNotification] and the `nn_widget_player_notification` layout: the recording's
 * file name and the time left.
 */
class WidgetPlayerNotification(private val service: Service) {
    /**
     * Throws on construction if the installed config has no player notification, so
     * NnNoteWidget.install must have run with one.
     */
    private val spec = NnNoteWidget.config.playerNotification!!
    private val manager = service.getSystemService(Service.NOTIFICATION_SERVICE) as NotificationManager

    init {
        manager.createNotificationChannel(
            NotificationChannel(spec.channel.id, spec.channel.name, spec.channel.importance)
        )
    }

    private fun build(path: String?, text: String) =
        NotificationCompat.Builder(service, spec.channel.id)
            .setSmallIcon(spec.smallIcon)
            .setPriority(spec.priority)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setCustomContentView(
                RemoteViews(service.packageName, R.layout.nn_widget_player_notification).apply {
                    setImageViewResource(R.id.app_icon_view, spec.appIcon)
                    // Only the last path segment is shown: "/a/b/rec.pcm" gives "rec.pcm", and a
                    // null path leaves the title empty.
                    setTextViewText(R.id.title_view, path?.substringAfterLast('/').orEmpty())
                    setTextViewText(R.id.message_view, text)
                }
            )
            .build()

    fun startForeground() {
        val notification = build(null, "")
        // The media-playback type argument exists from Android Q on; older releases use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
        } else {
            service.startForeground(ID, notification)
        }
    }

    fun show(path: String?, text: String) {
        manager.notify(ID, build(path, text))
    }

    fun cancel() {
        // Cancelling by id as well clears a notification that show posted without a foreground
        // start.
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        manager.cancel(ID)
    }

    private companion object {
        const val ID = 20504
    }
}
