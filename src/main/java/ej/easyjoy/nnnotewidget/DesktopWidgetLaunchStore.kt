/*
 * Keeps at most one note id from a widget's open-note intent: onOpenNote stores the extra and
 * alerts Dart, and take returns the id and clears it, so a second take gets null.
 */
package ej.easyjoy.nnnotewidget

import android.content.Intent

object DesktopWidgetLaunchStore {
    private const val MAX_NOTE_ID_LENGTH = 256

    private var pendingNoteId: String? = null

    fun isOpenNote(intent: Intent?): Boolean {
        return intent?.action == NnNoteWidget.config.actions.openNote
    }

    fun offer(noteId: String?) {
        // Null, empty, blank or over-256-character ids are dropped and any earlier pending id
        // stays; a valid id overwrites it.
        if (noteId.isNullOrEmpty() || noteId.isBlank() || noteId.length > MAX_NOTE_ID_LENGTH) return
        pendingNoteId = noteId
    }

    fun onOpenNote(intent: Intent) {
        offer(intent.getStringExtra(NnNoteWidget.config.actions.openNoteIdExtra))
        NnNoteWidgetPlugin.notifyDart(DesktopWidgetMethodHandler.EVENT_LAUNCH_REQUESTED)
    }

    fun take(): String? {
        val noteId = pendingNoteId
        pendingNoteId = null
        return noteId
    }
}
