/*
 * Drives NoteWidgetProvider directly through onReceive, and through the widget channel, to check
 * what instances show and how NoteWidgetStore's binding table follows pins, restores, deletes and
 * disabling. deliver() builds the broadcast with its extras and idles the looper afterwards.
 * bound() reads the table as appWidgetId-to-noteId pairs in stored order. PAYLOAD, addWidget and
 * widget() come from NnNoteWidgetChannelTest.
 */
package ej.easyjoy.nnnotewidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import ej.easyjoy.easynote.cn.MainActivity
import ej.easyjoy.easynote.cn.NoteWidgetProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class NoteWidgetProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)
    private val dart = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine.dartExecutor

    /**
     * Reads title_view from the views the shadow manager last applied to that instance.
     */
    private fun title(id: Int) = shadowOf(manager).getViewFor(id).findViewById<TextView>(R.id.title_view)!!.text.toString()

    private fun deliver(action: String, extras: Intent.() -> Unit) {
        // A fresh provider object handles each broadcast, so every expected effect must come from
        // stored state rather than fields.
        NoteWidgetProvider().onReceive(app, Intent(action).apply(extras))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun bound() = NoteWidgetStore.bindings(app).map { it.appWidgetId to it.noteId }

    @Test
    fun aNewWidgetShowsTheGuideThenTheBoundNote() {
        val id = addWidget()
        // An unbound instance shows the default title resource until a note is bound to it.
        assertEquals(app.getString(ej.easyjoy.easynote.cn.R.string.desktop_widget_default_title), title(id))

        dart.widget("method_add_desktop_widget", PAYLOAD)
        dart.widget("method_widget_bind_note", mapOf("noteId" to "n1"))
        assertEquals("购物", title(id))
        val date = shadowOf(manager).getViewFor(id).findViewById<TextView>(R.id.date_view)!!.text.toString()
        // The expected date is built with the default locale and time zone, the same way the
        // widget shows it, so the test holds in any zone.
        assertEquals(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(1700000000000)), date)
    }

    @Test
    fun tappingACheckerRowStoresTheInvertedStateForDart() {
        dart.widget("method_add_desktop_widget", PAYLOAD)
        val id = addWidget()
        dart.widget("method_widget_bind_note", mapOf("noteId" to "n1"))
        // The broadcast names the instance under both the standard extra and the app's own key,
        // and names item c1.
        deliver("action_widget_checker_state_update") {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
            putExtra("note_widget_item_id_key", "c1")
            putExtra("note_widget_app_id_key", id)
        }
        // Dart is told the state changed. The stored event for c1 has noteId n1 and checked true,
        // the inverse of its unchecked payload state, and the rendered content now shows it
        // checked.
        assertTrue(dart.sentToDart("nn_note_widget").any { it.method == "method_widget_state_changed" })
        val event = JSONObject(dart.widget("method_widget_get_checker_events").value as String).getJSONObject("c1")
        assertEquals("n1", event.getString("noteId"))
        assertTrue(event.getBoolean("checked"))
        assertTrue(NoteWidgetRenderer.contentOf(app, id).items.first { it.id == "c1" }.isChecked)

        // An ack for an older time keeps the event; the matching time removes it.
        dart.widget("method_widget_ack_checker_events", """[{"itemId":"c1","time":${event.getLong("time") - 1}}]""")
        assertTrue((dart.widget("method_widget_get_checker_events").value as String).contains("c1"))
        // An ack with exactly the event's time removes it, leaving the events string as {}.
        dart.widget("method_widget_ack_checker_events", """[{"itemId":"c1","time":${event.getLong("time")}}]""")
        assertEquals("{}", dart.widget("method_widget_get_checker_events").value)
    }

    @Test
    fun pinSuccessAndSystemCallbacksKeepTheTableRight() {
        dart.widget("method_add_desktop_widget", PAYLOAD)
        val first = addWidget()
        // A pin-success broadcast binds the new instance to n1 and renders it.
        deliver("ej.easyjoy.easynote.cn.action.WIDGET_PIN_SUCCESS") {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first)
            putExtra("note_id", "n1")
        }
        assertEquals(listOf(first to "n1"), bound())
        assertEquals("购物", title(first))

        // A widget the user adds by hand while a pin is pending takes the pending note.
        dart.widget("method_widget_request_pin", "n2")
        // A pin request for n2 is pending when this instance is added, so it takes n2.
        val second = addWidget()
        assertEquals(listOf(first to "n1", second to "n2"), bound())

        // Restored on a new home screen: the old ids map onto the new ones, position by position.
        val restored = addWidget()
        // The old ids are [first, second] and the new ids are [restored], so only first maps to
        // restored. second, having no counterpart, keeps its row.
        deliver(AppWidgetManager.ACTION_APPWIDGET_RESTORED) {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_OLD_IDS, intArrayOf(first, second))
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(restored))
        }
        assertEquals(listOf(restored to "n1", second to "n2"), bound())
        // Deleting an instance drops only its row, and disabling clears the table.
        deliver(AppWidgetManager.ACTION_APPWIDGET_DELETED) { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, second) }
        assertEquals(listOf(restored to "n1"), bound())
        deliver(AppWidgetManager.ACTION_APPWIDGET_DISABLED) {}
        assertEquals(emptyList<Any>(), bound())
    }
}
