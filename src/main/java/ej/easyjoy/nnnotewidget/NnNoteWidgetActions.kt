package ej.easyjoy.nnnotewidget

/**
 * The app's broadcast actions and intent keys for the widget, given by position:
 * pin success, recorder-row refresh, checker toggle, recorder play/pause, recorder stop, the
 * open-note launch action and its note-id extra, and the old prefs key dropped on migration.
 */
class NnNoteWidgetActions(
    val pinSuccess: String,
    val itemUpdate: String,
    val checkerToggle: String,
    val recorderPlayToggle: String,
    val recorderStop: String,
    val openNote: String,
    val openNoteIdExtra: String,
    val legacyDeleteKey: String,
)
