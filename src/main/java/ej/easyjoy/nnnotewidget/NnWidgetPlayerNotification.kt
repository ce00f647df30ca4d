package ej.easyjoy.nnnotewidget

/** Icons, channel and priority used for the playback notification. */
class NnWidgetPlayerNotification(
    val smallIcon: Int,
    val appIcon: Int,
    val channel: NotificationChannelInfo,
    val priority: Int,
)
