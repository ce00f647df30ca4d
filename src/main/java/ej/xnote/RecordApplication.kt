package ej.xnote

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager

import com.tencent.mm.opensdk.openapi.WXAPIFactory

import ej.easyfone.easynote.activity.LogoActivity
import ej.easyjoy.easynote.cn.NiceListWidget
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.nnnetdisk.NnBackupService
import ej.easyjoy.nnnotewidget.NnNoteWidget
import ej.xnote.manager.QuickSignInManager

/**
 * The app: installs the desktop widget's config before any widget, service or plug-in runs, and
 * creates the notification channel the backup service posts to. The SDKs start once the user has
 * agreed to the privacy policy: at start when that was on an earlier launch.
 */
class RecordApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        NnNoteWidget.install(NiceListWidget.INSTANCE.config)
        (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
            NotificationChannel(NnBackupService.BACKUP_NOTIFICATION_CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
        )
        if (getSharedPreferences(LogoActivity.EASY_NOTE_SETTING, MODE_PRIVATE).getInt("first", 0) == 1) {
            initBaseSdk()
        }
    }

    /** Registers the app with WeChat, for sign-in and pay. */
    fun initBaseSdk() {
        val appId = QuickSignInManager.getInstance().getWXAppId(this)
        QuickSignInManager.wxApi = WXAPIFactory.createWXAPI(this, appId, true).apply { registerApp(appId) }
    }

    companion object {
        private lateinit var instance: RecordApplication

        @JvmStatic
        fun getInstance(): RecordApplication = instance
    }
}
