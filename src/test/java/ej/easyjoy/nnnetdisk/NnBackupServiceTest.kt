/*
 * Sends the backup channel's start, progress and stop calls as Dart would, and feeds the
 * NnBackupService intents they start into one Robolectric service controller to check the
 * foreground notification. send() asserts that each call answers 0 synchronously, then idles the
 * main looper. nextStartedService must be passed on in order, because the notification changes
 * only when the service handles that command.
 */
package ej.easyjoy.nnnetdisk

import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import ej.easyjoy.easynote.cn.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NnBackupServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dart = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine.dartExecutor

    private fun send(method: String, arguments: Any? = null) {
        assertEquals(0, dart.callFromDart("flutter.backup_method_channel", method, arguments).value)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun backupChannelRunsTheForegroundServiceAndItsProgress() {
        val manager = app.getSystemService(NotificationManager::class.java)!!
        // The notification channel already exists once MainActivity is set up, before any backup
        // starts.
        assertNotNull(manager.getNotificationChannel(NnBackupService.BACKUP_NOTIFICATION_CHANNEL_ID))

        send("method_backup_start")
        // The first command uses startId 1. The service goes to the foreground with a fixed title,
        // the loading text and progress 0 of 100.
        val service = Robolectric.buildService(NnBackupService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)
        val shown = shadowOf(service.get()).lastForegroundNotification
        assertEquals("随手记便签", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(app.getString(R.string.nn_netdisk_backup_loading_message), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(0, shown.extras.getInt(Notification.EXTRA_PROGRESS))
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX))

        // The argument 40 appears as the progress of notification id 1 once the next command is
        // handled.
        send("method_backup_loading", 40)
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 2)
        assertEquals(40, shadowOf(manager).getNotification(1).extras.getInt(Notification.EXTRA_PROGRESS))

        // Stop cancels notification 1, and the service stops itself.
        send("method_backup_stop")
        service.withIntent(shadowOf(app).nextStartedService).startCommand(0, 3)
        assertNull(shadowOf(manager).getNotification(1))
        assertTrue(shadowOf(service.get()).isStoppedBySelf)

        // A method the channel does not know answers notImplemented instead of 0.
        assertTrue(dart.callFromDart("flutter.backup_method_channel", "method_backup_pause", null).notImplemented)
    }
}
