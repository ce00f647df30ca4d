package ej.easyjoy.nnnotewidget

/** A note waiting to be bound to a widget, time-stamped so a stale one expires. */
data class PendingBinding(val noteId: String, val time: Long)
