/*
 * Handles every broadcast for the note widget: the standard widget lifecycle callbacks and the
 * app's own action strings from the config. Lifecycle callbacks pass id changes to
 * NoteWidgetBinder and then tell Dart through notifyApp. onReceive first lets the base class
 * dispatch standard broadcasts, then matches custom actions: a pin binds a note to a widget and
 * renders it, a checker tap stores a CheckerEvent and refreshes every widget showing that note,
 * and recorder taps start or stop the configured player service. The config is installed when the
 * instance is built, before any callback reads NnNoteWidget.config.
 */
package ej.easyjoy.nnnotewidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import java.io.File

/**
 * Base class for the app's note-widget AppWidgetProvider: delegates the note widget's
 * AppWidgetProvider contract to the shared implementation with the app's [NnNoteWidgetConfig].
 * A concrete provider is one line:
 *
 * ```
 * class MemoWidgetProvider : NnNoteWidgetProvider(MemoWidgetConfig)
 * ```
 *
 * @param config the config installed through [NnNoteWidget.install].
 */
abstract class NnNoteWidgetProvider(config: NnNoteWidgetConfig) : AppWidgetProvider() {

    /**
     * Installing in the constructor means NnNoteWidget.config is already set when onReceive on
     * this same instance reads it.
     */
    init {
        NnNoteWidget.install(config)
    }

    /** Tells Dart that the widget state changed. */
    companion object {
        /**
         * Goes through NnNoteWidgetPlugin.notifyDart, so the event is dropped when no Flutter
         * engine is attached.
         */
        fun notifyApp() {
            NnNoteWidgetPlugin.notifyDart(DesktopWidgetMethodHandler.EVENT_STATE_CHANGED)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // Dart hears about the update only when the binder reports a change, but the given ids are
        // rendered either way.
        if (NoteWidgetBinder.onInstancesUpdated(context)) notifyApp()
        NoteWidgetRenderer.render(context, appWidgetIds.toList())
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle,
    ) {
        // A change of options only notifies Dart; nothing is rendered again here.
        notifyApp()
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        NoteWidgetBinder.onDeleted(context, appWidgetIds)
        notifyApp()
    }

    override fun onDisabled(context: Context) {
        NoteWidgetBinder.onDisabled(context)
        notifyApp()
    }

    override fun onRestored(context: Context, oldWidgetIds: IntArray, newWidgetIds: IntArray) {
        // Maps the bindings of the old widget ids onto the new ones.
        NoteWidgetBinder.onRestored(context, oldWidgetIds, newWidgetIds)
        notifyApp()
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class routes standard widget broadcasts to onUpdate, onDeleted and the other
        // callbacks; those actions then match no branch below and fall through.
        super.onReceive(context, intent)
        val config = NnNoteWidget.config
        val actions = config.actions
        when (intent.action) {
            actions.pinSuccess -> {
                // A missing widget id arrives as INVALID_APPWIDGET_ID and a missing note id as an
                // empty string; onPinned decides what it accepts. The widget is rendered and Dart
                // notified only when it returns true.
                val appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID,
                )
                if (NoteWidgetBinder.onPinned(
                        context,
                        appWidgetId,
                        intent.getStringExtra("note_id").orEmpty(),
                    )
                ) {
                    NoteWidgetRenderer.render(context, listOf(appWidgetId))
                    notifyApp()
                }
            }

            // Each branch is gated by the config. player is non-null exactly when recordings is
            // on, which the config's init enforces.
            actions.itemUpdate -> if (config.recordings) refreshRecorderRows(context)

            actions.checkerToggle -> if (config.checklists) toggleChecker(context, intent)

            actions.recorderPlayToggle ->
                config.player?.let { playOrPause(context, intent, config, it) }

            actions.recorderStop -> config.player?.let { stop(context, intent, it) }
        }
    }

    private fun toggleChecker(context: Context, intent: Intent) {
        val appId = intent.getIntExtra("note_widget_app_id_key", 0)
        val itemId = intent.getStringExtra("note_widget_item_id_key").orEmpty()
        // showsNote is checked before contentOf, so contentOf is only asked for a widget that
        // shows a note.
        if (itemId.isEmpty() || !NoteWidgetRenderer.showsNote(context, appId)) {
            return
        }
        val note = NoteWidgetRenderer.contentOf(context, appId)
        // Only a checker item of that note can be toggled. An unknown id, or an id of another item
        // type, returns without storing anything.
        val target = note.items.firstOrNull { it.id == itemId && it.type == NoteItemWidgetType.TYPE_CHECKER }
            ?: return
        // The stored state is the inverse of what is rendered now: a row shown checked produces
        // checked = false.
        NoteWidgetStore.putEvent(
            context,
            CheckerEvent(
                noteId = note.id,
                itemId = itemId,
                checked = !target.isChecked,
                time = System.currentTimeMillis(),
            ),
        )
        // Every live widget bound to the same note is refreshed, not just the one that was tapped,
        // so copies of a note stay in step.
        NoteWidgetRenderer.refreshRows(
            context,
            NoteWidgetBinder.liveBindings(context).filter { it.noteId == note.id }.map { it.appWidgetId },
        )
        notifyApp()
    }

    private fun playOrPause(
        context: Context,
        intent: Intent,
        config: NnNoteWidgetConfig,
        player: Class<out NnWidgetAudioPlayerService>,
    ) {
        val itemId = intent.getStringExtra("note_widget_item_id_key").orEmpty()
        val path = intent.getStringExtra("note_widget_recorder_path_key").orEmpty()
        val sampleRate = intent.getIntExtra("note_widget_recorder_sample_rate", 0)
        val channelCount = intent.getIntExtra("note_widget_recorder_channels", 0)
        if (itemId.isEmpty()) return
        // A path ending in ".pcm" passes even if no file exists there. Any other path must name an
        // existing file, so a missing "a.m4a" fails and leads to the toast below.
        val isRecorded = path.endsWith(".pcm", ignoreCase = true) || File(path).isFile
        if (path.isNotEmpty() && isRecorded) {
            if (WidgetPcmPlayable.resolve(path, sampleRate, channelCount) != null) {
                // Formats the widget cannot play are opened in the app instead.
                if (!WidgetPlayableFormats.playsInWidget(path)) {
                    openNoteInApp(context, intent, config)
                    return
                }
                // The service receives the item id, path and format values unchanged under the
                // same extra keys.
                startService(
                    context,
                    Intent(context, player)
                        .setAction("record_voice_play")
                        .putExtra("note_widget_item_id_key", itemId)
                        .putExtra("note_widget_recorder_path_key", path)
                        .putExtra("note_widget_recorder_sample_rate", sampleRate)
                        .putExtra("note_widget_recorder_channels", channelCount),
                )
                return
            }
        }
        // No playable recording: tell the user the audio is unavailable.
        config.brand.audioUnavailable?.let {
            Toast.makeText(context.applicationContext, it, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Toasts that the audio plays in the app, then opens the widget's note in the app.
     */
    private fun openNoteInApp(context: Context, intent: Intent, config: NnNoteWidgetConfig) {
        config.brand.audioPlaysInApp?.let {
            Toast.makeText(context.applicationContext, it, Toast.LENGTH_LONG).show()
        }
        // Zero stands for no widget id. The toast above is already shown even when this returns
        // early.
        val appId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
        if (appId == 0 || !NoteWidgetRenderer.showsNote(context, appId)) {
            return
        }
        val note = NoteWidgetRenderer.contentOf(context, appId)
        val openIntent = Intent(context, config.launchActivity)
            .setAction(config.actions.openNote)
            .putExtra(config.actions.openNoteIdExtra, note.id)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Any exception from startActivity is caught and ignored, so the call returns normally and
        // the toast is all the user sees.
        try {
            context.startActivity(openIntent)
        } catch (_: Exception) {
        }
    }

    private fun stop(
        context: Context,
        intent: Intent,
        player: Class<out NnWidgetAudioPlayerService>,
    ) {
        val itemId = intent.getStringExtra("note_widget_item_id_key").orEmpty()
        if (itemId.isEmpty() || itemId != NnWidgetAudioPlayerService.playingWidgetId) {
            // Only the item that is currently playing can be stopped.
            return
        }
        startService(
            context,
            Intent(context, player)
                .setAction("record_voice_stop")
                .putExtra("note_widget_item_id_key", itemId),
        )
    }

    /**
     * Refreshes the rows of every live widget whose note carries a recorder item.
     */
    private fun refreshRecorderRows(context: Context) {
        val notes = NoteWidgetStore.notes(context)
        // A binding whose note is missing from the store maps to null, which is not equal to true,
        // so that widget is skipped.
        val appIds = NoteWidgetBinder.liveBindings(context)
            .filter { binding -> notes[binding.noteId]?.items?.any { it.type == NoteItemWidgetType.TYPE_RECORDER } == true }
            .map { it.appWidgetId }
        NoteWidgetRenderer.refreshRows(context, appIds)
    }

    private fun startService(context: Context, intent: Intent) {
        // From Android O on, the player is started as a foreground service, and Android expects it
        // to call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }
}
