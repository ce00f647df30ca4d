/*
 * Runs the backup as a foreground service with a single notification, id 1, that shows a 0–100
 * progress bar. onCreate creates the builder, posts progress 0 and calls startForeground.
 * onStartCommand then routes each start intent by its action: LOADING rebuilds the notification
 * with the new value, and STOP cancels it and stops the service. The companion helpers use
 * startForegroundService on O and later, so whichever intent arrives first creates the service in
 * the foreground before its action is handled.
 */
package ej.easyjoy.nnnetdisk

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

/**
 * 网盘备份任务在系统中的“前台服务 + 常驻通知”
 *
 * 由 [NnNetDiskPlugin] 在 `method_backup_start` / `method_backup_loading` /
 * `method_backup_stop` 三个方法调用时启动与更新；整个备份流程结束后停止。
 */
class NnBackupService : Service() {
    /** 备份进行中的透传通知 manager，进度变化时复用 */
    private var mNotificationManager: NotificationManager? = null
    /** 备份进行中的透传通知 builder，进度变化时复用 */
    private var mNotificationBuilder: NotificationCompat.Builder? = null
    /**
     * Holds the latest built notification; buildNotification replaces it, and notify and
     * startForeground read it, so it must be built before either call.
     */
    private var notification: Notification? = null

    /**
     * 根据当前进度构建（或刷新）备份前台通知，包含进度条与标题。
     * @param progress 0~100
     */
    private fun buildNotification(progress: Int) {
        val intent = PendingIntent.getActivity(this, 2, Intent(), PendingIntent.FLAG_UPDATE_CURRENT)
        if (notification != null) {
            notification = null
        }
        val iconResId: Int = getNotificationIcon()
        val largeIcon: Bitmap = BitmapFactory.decodeResource(this.resources, iconResId)
        // The builder is changed in place, so every field is set again on each call and only the
        // progress differs between rebuilds; setOnlyAlertOnce keeps repeated updates from alerting
        // again.
        mNotificationBuilder!!.setSmallIcon(iconResId)
            .setLargeIcon(largeIcon)
            .setContentIntent(intent)
            .setContentTitle(this.applicationInfo.loadLabel(this.packageManager))
            .setContentText(this.getString(R.string.nn_netdisk_backup_loading_message))
            .setAutoCancel(true)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setProgress(100, progress, false)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_MIN)
        notification = mNotificationBuilder!!.build()
    }

    /**
     * 初始化通知渠道/通知对象，并以 0 进度提升为前台服务。
     */
    private fun initNotification() {
        if (mNotificationManager == null) {
            mNotificationManager =
                this.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        }
        // The builder is created only on first initialisation; on O and later it is tied to
        // BACKUP_NOTIFICATION_CHANNEL_ID.
        if (mNotificationBuilder == null && notification == null) {
            mNotificationBuilder =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationCompat.Builder(this, BACKUP_NOTIFICATION_CHANNEL_ID)
                } else {
                    NotificationCompat.Builder(this)
                }
        }
        // The notification must exist before startForeground, so progress 0 is built and posted
        // first under id 1, the same id that later notify and cancel calls use.
        notifyRecordNotification(0)
        startForeground(1, notification!!)
    }

    /**
     * 解析通知图标：优先使用 manifest `meta-data` 中的
     * `ej.easyjoy.nnnetdisk.notification_icon`，未配置则回退为应用图标。
     */
    private fun getNotificationIcon(): Int {
        var applicationInfo: ApplicationInfo? = null
        try {
            applicationInfo = this.packageManager
                .getApplicationInfo(this.packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            //异常不需处理，返回默认值为0
        }
        var notificationIcon = 0
        applicationInfo?.run {
            metaData?.run {
                notificationIcon = getInt(META_NOTIFICATION_ICON, 0)
            }
        }
        if (notificationIcon == 0) {
            notificationIcon = this.applicationInfo.icon
        }
        return notificationIcon;
    }


    /**
     * 按当前 [progress] 重新构建通知并发出，以刷新前台服务的进度。
     * @param progress 0~100
     */
    private fun notifyRecordNotification(progress: Int) {
        buildNotification(progress)
        mNotificationManager!!.notify(1, notification!!)
    }

    override fun onCreate() {
        super.onCreate()
        initNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent comes from a system restart of the service; onCreate has already shown the
        // notification at 0, so nothing more is done.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId)
        }
        if (ACTION_INTENT_BACKUP_LOADING == intent.action) {
            // A missing extra reads as 0 and empties the bar; for example,
            // sendBackupProgress(context, 42) shows 42 of 100.
            val progress = intent.getIntExtra(BACKUP_LOADING_PROGRESS_KEY, 0)
            notifyRecordNotification(progress)
        } else if (ACTION_INTENT_BACKUP_STOP == intent.action) {
            //结束服务之前移除通知，不然会残留通知
            mNotificationManager?.cancel(1)
            this.stopSelf()
        }
        // START intents and unknown actions fall through with no further work, so starting a
        // service that is already running does not reset its progress.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        /** 备份启动 */
        const val ACTION_INTENT_BACKUP_START = "action_intent_backup_start"

        /** 备份进度上报 */
        const val ACTION_INTENT_BACKUP_LOADING = "action_intent_backup_loading"

        /** 备份停止 */
        const val ACTION_INTENT_BACKUP_STOP = "action_intent_backup_stop"

        /** 备份进度key */
        const val BACKUP_LOADING_PROGRESS_KEY = "backup_loading_progress_key"

        /** manifest meta-data：通知栏图标资源 ID（由宿主应用配置） */
        const val META_NOTIFICATION_ICON = "ej.easyjoy.nnnetdisk.notification_icon"

        const val BACKUP_NOTIFICATION_CHANNEL_ID = "note_channel_id"

        /**
         * 启动备份前台服务（进度恒为 0，真实进度由 [sendBackupProgress] 推送）。
         */
        fun startBackupService(context: Context) {
            val intent = Intent(context, NnBackupService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // No action is set, so onStartCommand does nothing more; the visible effect comes
                // from onCreate when the service was not yet running.
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        /**
         * 推送备份进度到前台服务以刷新通知。
         * @param progress 0~100
         */
        fun sendBackupProgress(context: Context, progress: Int) {
            val intent = Intent(context, NnBackupService::class.java)
            intent.action = ACTION_INTENT_BACKUP_LOADING
            intent.putExtra(BACKUP_LOADING_PROGRESS_KEY, progress)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Because startForegroundService is used here too, a progress update sent to a
                // stopped service recreates it and starts foreground from onCreate before the
                // update is applied.
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        /**
         * 通知前台服务停止备份并自行结束（移除通知 + stopSelf）。
         */
        fun stopBackupService(context: Context) {
            val intent = Intent(context, NnBackupService::class.java)
            intent.action = ACTION_INTENT_BACKUP_STOP
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // If the service was not running, this first creates it in the foreground, and
                // then the STOP branch cancels the notification and stops it.
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }
}
