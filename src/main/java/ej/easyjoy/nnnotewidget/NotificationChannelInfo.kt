package ej.easyjoy.nnnotewidget

/** A notification channel to create: its id, user-visible name and importance. */
class NotificationChannelInfo(val id: String, val name: String, val importance: Int)
