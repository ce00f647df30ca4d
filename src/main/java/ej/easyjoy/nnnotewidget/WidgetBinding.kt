package ej.easyjoy.nnnotewidget

/** One widget instance showing one note, bound at [bindTime]. */
data class WidgetBinding(val appWidgetId: Int, val noteId: String, val bindTime: Long)
