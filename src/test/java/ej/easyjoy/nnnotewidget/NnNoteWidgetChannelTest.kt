/*
 * Exercises the nn_note_widget channel from a set-up MainActivity: publishing notes, binding them
 * to home-screen widget instances, pin requests, deletion, the legacy checker string and launch
 * hand-off. PAYLOAD, addWidget and widget() are top-level so NoteWidgetProviderTest in the same
 * package can reuse them. widget() idles the main looper before returning, so each state read sees
 * the previous call's effects. A note can only bind once addWidget has created a free instance.
 */
package ej.easyjoy.nnnotewidget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import ej.easyjoy.easynote.cn.MainActivity
import ej.easyjoy.easynote.cn.NoteWidgetProvider
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Two notes with the same updateTime. n1 has two items, the second (c1) with a checkedTime of 0,
 * and n2 has no items.
 */
const val PAYLOAD = """[{"id":"n1","title":"购物","updateTime":1700000000000,"items":[
  {"id":"t1","type":1,"content":"周末去超市"},{"id":"c1","type":16,"content":"牛奶","checkedTime":0}]},
  {"id":"n2","title":"读书","updateTime":1700000000000,"items":[]}]"""

/** Adds a widget instance on the home screen, laid out (so it counts as free). */
fun addWidget(): Int {
    // The instance uses NoteWidgetProvider with the nn_widget_note layout. The minimum-width
    // option set next is what makes it count as laid out.
    val manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())
    val id = shadowOf(manager).createWidget(NoteWidgetProvider::class.java, R.layout.nn_widget_note)
    manager.updateAppWidgetOptions(id, Bundle().apply { putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 180) })
    return id
}

/**
 * The looper is idled before the Reply is returned, so work the handler posts has finished when
 * the caller reads it.
 */
fun DartExecutor.widget(method: String, arguments: Any? = null): DartExecutor.Reply =
    callFromDart("nn_note_widget", method, arguments).also { shadowOf(Looper.getMainLooper()).idle() }

@RunWith(RobolectricTestRunner::class)
class NnNoteWidgetChannelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val manager = AppWidgetManager.getInstance(app)
    private val dart = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine.dartExecutor

    /**
     * The state map holds freeInstances, bindings as a list of noteId and appWidgetId maps, and
     * pendingNoteId.
     */
    private fun state() = dart.widget("method_widget_get_state").value as Map<*, *>

    @Test
    fun publishBindPinAndRemoveANote() {
        assertEquals(true, dart.widget("method_add_desktop_widget", PAYLOAD).value)
        // Publishing alone creates no instance, so binding answers no_free.
        assertEquals("no_free", dart.widget("method_widget_bind_note", mapOf("noteId" to "n1")).value)

        val id = addWidget()
        assertEquals(1, state()["freeInstances"])
        assertEquals("bound", dart.widget("method_widget_bind_note", mapOf("noteId" to "n1")).value)
        val bindings = state()["bindings"] as List<*>
        // The bound instance's RemoteViews immediately show the note's title.
        assertEquals(listOf("n1" to id), bindings.map { (it as Map<*, *>)["noteId"] to it["appWidgetId"] })
        assertEquals("购物", shadowOf(manager).getViewFor(id).findViewById<TextView>(R.id.title_view)!!.text.toString())
        // Another note takes over n1's instance when asked to replace it.
        assertEquals("bound", dart.widget("method_widget_bind_note", mapOf("noteId" to "n2", "replaceNoteId" to "n1")).value)
        assertEquals("读书", shadowOf(manager).getViewFor(id).findViewById<TextView>(R.id.title_view)!!.text.toString())

        // When pinning is unsupported, the answer is manual and the note is kept as pendingNoteId.
        // Once supported, the same note gets requested, and an empty id still gets manual.
        shadowOf(manager).setRequestPinAppWidgetSupported(false)
        assertEquals("manual", dart.widget("method_widget_request_pin", "n1").value)
        assertEquals("n1", state()["pendingNoteId"])
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        assertEquals("requested", dart.widget("method_widget_request_pin", "n1").value)
        assertEquals("manual", dart.widget("method_widget_request_pin", "").value)

        // Deleting n2 removes its binding but not the instance, which counts as free again.
        assertEquals(true, dart.widget("method_delete_desktop_widget", "n2").value)
        assertEquals(emptyList<Any>(), state()["bindings"])
        assertEquals(1, state()["freeInstances"])
    }

    @Test
    fun legacyCheckersAndUnknownMethods() {
        // The legacy getter answers an empty string before any set, then returns the stored JSON
        // text unchanged.
        assertEquals("", dart.widget("method_get_desktop_widget_update_checkers").value)
        dart.widget("method_set_desktop_widget_update_checkers", """[{"id":"c1"}]""")
        assertEquals("""[{"id":"c1"}]""", dart.widget("method_get_desktop_widget_update_checkers").value)
        assertTrue(dart.widget("method_widget_resize").notImplemented)

        // Clearing the static installed field makes the handlers fail with not_installed. Later
        // tests in the same JVM depend on the field being set again.
        ReflectionHelpers.setStaticField(NnNoteWidget::class.java, "installed", null)
        assertEquals("not_installed", dart.widget("method_widget_get_state").errorCode)
    }

    @Test
    fun anOpenNoteLaunchIsTakenOnce() {
        // A launch with this action and note extra makes MainActivity send
        // method_start_widget_activity to Dart. method_take_widget_launch then yields n1 once and
        // null afterwards.
        val launch = Intent(app, MainActivity::class.java)
            .setAction("action_start_widget_list_activity")
            .putExtra("note_widget_start_id", "n1")
        val dart = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get().flutterEngine.dartExecutor
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("method_start_widget_activity"), dart.sentToDart("nn_note_widget").map { it.method })
        assertEquals("n1", dart.widget("method_take_widget_launch").value)
        assertNull(dart.widget("method_take_widget_launch").value)
    }
}
