package ej.xnote

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager

import ej.easyjoy.easynote.cn.NiceListWidget
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.nnnetdisk.NnBackupService
import ej.easyjoy.nnnotewidget.NnNoteWidget

/**
 * The app: installs the desktop widget's config before any widget, service or plug-in runs, and
 * creates the notification channel the backup service posts to.
 */
class RecordApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        NnNoteWidget.install(NiceListWidget.INSTANCE.config)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(NnBackupService.BACKUP_NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        )
    }

    companion object {
        private lateinit var instance: RecordApplication

        @JvmStatic
        fun getInstance(): RecordApplication = instance
    }
}
