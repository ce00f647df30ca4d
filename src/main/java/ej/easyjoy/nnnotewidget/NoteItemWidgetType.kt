/*
 * Defines the entry type codes and picks which of them a widget configuration lets through to
 * parsing.
 */
package ej.easyjoy.nnnotewidget

class NoteItemWidgetType {
    companion object {
        const val TYPE_TEXT = 0x1
        const val TYPE_CHECKER = 0x10
        const val TYPE_RECORDER = 0x100
        const val TYPE_PICTURE = 0x1000

        /**
         * Default filter for parseList, so every known type is kept.
         */
        val ALL = setOf(TYPE_TEXT, TYPE_CHECKER, TYPE_RECORDER, TYPE_PICTURE)

        // 根据 NnNoteWidgetConfig 的 checklists / recordings / pictures 决定保留哪些条目类型；
        // 文字条目始终保留。
        fun shownBy(config: NnNoteWidgetConfig): Set<Int> = buildSet {
            add(TYPE_TEXT)
            if (config.checklists) add(TYPE_CHECKER)
            if (config.recordings) add(TYPE_RECORDER)
            if (config.pictures) add(TYPE_PICTURE)
        }
    }
}
