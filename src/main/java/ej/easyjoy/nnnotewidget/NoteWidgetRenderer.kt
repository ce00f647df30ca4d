package ej.easyjoy.nnnotewidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Builds the note widgets' remote views. Every full redraw goes through [views]; [refreshRows]
 * only invalidates the row list.
 */
object NoteWidgetRenderer {

    /** The widget content for [appWidgetId]: its bound note with current checker states, when
     *  the bound note still exists; otherwise the guide note. */
    fun contentOf(context: Context, appWidgetId: Int): NoteWidget {
        // A missing binding and a binding whose note is no longer in the payload both fall back to
        // the guide.
        val noteId = NoteWidgetStore.noteIdOf(context, appWidgetId)
        val note = noteId?.let { NoteWidgetStore.notes(context)[it] }
        // Checker events are applied only to a bound note; the guide is built fresh each time.
        return if (note == null) guide(context) else withEvents(context, note)
    }

    /** Does [appWidgetId] currently render a bound note with live content? */
    fun showsNote(context: Context, appWidgetId: Int): Boolean {
        val noteId = NoteWidgetStore.noteIdOf(context, appWidgetId)
        return noteId != null && NoteWidgetStore.notes(context).containsKey(noteId)
    }

    /** Full render for the given widgets (layout + click wiring + list adapter) plus a row
     *  invalidation. */
    fun render(context: Context, ids: Collection<Int>) {
        // An empty collection returns before the AppWidgetManager is looked up.
        if (ids.isEmpty()) return
        val manager = AppWidgetManager.getInstance(context)
        for (id in ids) {
            manager.updateAppWidget(id, views(context, id))
            // The layout update alone does not re-read the rows, so the list is invalidated as
            // well.
            manager.notifyAppWidgetViewDataChanged(id, R.id.content_view)
        }
    }

    /** Full render for every bound widget. */
    fun renderAll(context: Context) = render(context, NoteWidgetBinder.liveIds(context).toList())

    /** Full render for every widget bound to [noteId]. */
    fun renderNote(context: Context, noteId: String) =
        render(context, NoteWidgetBinder.liveBindings(context).filter { it.noteId == noteId }.map { it.appWidgetId })

    /** Refresh ONLY the row list for the given widgets (`notifyAppWidgetViewDataChanged`):
     *  rows re-run `getViewAt` without re-inflating the whole widget. */
    fun refreshRows(context: Context, ids: Collection<Int>) {
        val manager = AppWidgetManager.getInstance(context)
        for (id in ids) manager.notifyAppWidgetViewDataChanged(id, R.id.content_view)
    }

    /** The scene: title and date, the click entry opening the launch activity, and the list
     *  adapter + pending-intent template for the rows. */
    private fun views(context: Context, appWidgetId: Int): RemoteViews {
        val note = contentOf(context, appWidgetId)
        val views = RemoteViews(context.packageName, R.layout.nn_widget_note)
        views.setTextViewText(R.id.title_view, note.title)
        views.setTextViewText(
            R.id.date_view,
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(note.updateTime))
        )
        val config = NnNoteWidget.config
        // A widget showing a note opens that note; the guide state just launches the app.
        val openIntent = Intent(context, config.launchActivity)
        // This reads the store again rather than testing the note id, so the guide's empty id
        // never becomes an open-note extra.
        if (showsNote(context, appWidgetId)) {
            openIntent.action = config.actions.openNote
            openIntent.putExtra(config.actions.openNoteIdExtra, note.id)
        } else {
            openIntent.action = Intent.ACTION_MAIN
            openIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        }
        views.setOnClickPendingIntent(
            R.id.add_note,
            PendingIntent.getActivity(
                context,
                appWidgetId,
                openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or immutable()
            )
        )
        // Rows come from the list service; the data URI keys the adapter per widget so multiple
        // instances never share a row factory.
        val service = Intent(context, config.listService).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // The extra alone does not make the intents differ, so the whole intent is folded into the
        // data URI.
        service.data = Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME))
        views.setRemoteAdapter(R.id.content_view, service)
        val template = Intent(context, config.provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // The template must stay fillable so each row's click can add its own extras on top of the
        // widget id.
        views.setPendingIntentTemplate(
            R.id.content_view,
            PendingIntent.getBroadcast(
                context,
                appWidgetId,
                template,
                PendingIntent.FLAG_UPDATE_CURRENT or mutable()
            )
        )
        return views
    }

    /** The click intent for the widget is always immutable. */
    private fun immutable(): Int = PendingIntent.FLAG_IMMUTABLE

    /** fillIn needs a MUTABLE template on API 31+. */
    private fun mutable(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0

    /** Applies the stored checker events of this note to its checklist rows: a
     *  checked event sets the row's time to the event time, an unchecked one clears it. */
    private fun withEvents(context: Context, note: NoteWidget): NoteWidget {
        val events = NoteWidgetStore.events(context)
        // No stored events means the note is returned as parsed.
        if (events.isEmpty()) return note
        val items = note.items.map { item ->
            val event = events[item.id]
            // Events are keyed by item id only, so the note id must also match before an event
            // applies.
            if (item.type == NoteItemWidgetType.TYPE_CHECKER && event != null && event.noteId == note.id)
                // An unchecked event writes 0, so an unchecked row carries no time.
                item.copy(checkedTime = if (event.checked) event.time else 0L)
            else item
        }
        return note.copy(items = items)
    }

    /** The guide widget shown when no note is bound, built from the brand's strings: a text
     *  row plus up to two checklist rows. */
    private fun guide(context: Context): NoteWidget {
        val resources = context.resources
        val brand = NnNoteWidget.config.brand
        val title = resources.getString(brand.guideTitle)
        val now = System.currentTimeMillis()
        return NoteWidget(
            id = "",
            title = title,
            updateTime = now,
            items = listOfNotNull(
                NoteItemWidget("", NoteItemWidgetType.TYPE_TEXT, resources.getString(brand.guideText)),
                brand.guideCheckers?.let { (first, _) ->
                    NoteItemWidget("", NoteItemWidgetType.TYPE_CHECKER, resources.getString(first))
                },
                brand.guideCheckers?.let { (_, second) ->
                    NoteItemWidget("", NoteItemWidgetType.TYPE_CHECKER, resources.getString(second))
                }
            )
        )
    }
}
