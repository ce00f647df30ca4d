package ej.easyjoy.nnnotewidget

/** 桌面端 checker 事件。 */
data class CheckerEvent (
    val noteId: String,
    val itemId: String,
    val checked: Boolean,
    val time: Long,
)
