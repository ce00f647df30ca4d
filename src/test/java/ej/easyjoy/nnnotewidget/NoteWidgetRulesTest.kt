/*
 * Covers NoteWidgetStore's migration of the old preference keys and its pending-pin expiry,
 * NoteWidget.parseList filtering, and the recording helpers that serve PCM as WAV and decide what
 * the widget can play. The migration test writes the old keys into the data preferences before the
 * store is first touched, since migration runs on that first access.
 */
package ej.easyjoy.nnnotewidget

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class NoteWidgetRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theOldLayoutIsMigratedOnFirstAccess() {
        // commit() writes synchronously, so the old layout is in place before bindings() runs.
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
            .putString("note_widget_new_key", """[{"id":"n1","title":"旧","items":[]}]""")
            .putString("note_widget_ids_key", """[{"noteId":"n1","appWidgetId":5},{"noteId":"","appWidgetId":6},{"noteId":"n2"},{"noteId":"n3","appWidgetId":7}]""")
            .putString("note_widget_delete_key", "x")
            .putString("note_widget_update_checkers_key", "[]")
            .commit()
        // Rows with an empty noteId or no appWidgetId are dropped. The third field equals the
        // row's index in the old array, 0 and 3.
        assertEquals(listOf(WidgetBinding(5, "n1", 0), WidgetBinding(7, "n3", 3)), NoteWidgetStore.bindings(app))
        assertEquals("旧", NoteWidgetStore.notes(app)["n1"]!!.title)
        val old = app.getSharedPreferences("data", Context.MODE_PRIVATE)
        assertFalse(old.contains("note_widget_new_key") || old.contains("note_widget_ids_key") || old.contains("note_widget_delete_key"))
        // This app's widget shows checklists, so their old key stays.
        assertTrue(old.contains("note_widget_update_checkers_key"))
    }

    @Test
    fun aPendingBindingExpires() {
        // A pending binding made exactly PENDING_TTL_MS ago still counts, and one millisecond
        // later it has expired. A time later than now is rejected too.
        val now = 10_000_000L
        NoteWidgetStore.setPending(app, PendingBinding("n1", now - NoteWidgetStore.PENDING_TTL_MS))
        assertNotNull(NoteWidgetStore.pending(app, now))
        assertNull(NoteWidgetStore.pending(app, now + 1))
        NoteWidgetStore.setPending(app, PendingBinding("n1", now + 1))
        assertNull(NoteWidgetStore.pending(app, now))
    }

    @Test
    fun parsingKeepsTheShownTypesAndDropsWhatItCannotUse() {
        // The second argument lists the allowed item types. Items with another type or none are
        // dropped, entries without an id and non-objects are skipped, and a null title becomes
        // empty.
        val notes = NoteWidget.parseList(
            """[{"id":"a","title":null,"items":[{"id":"1","type":1,"content":"x"},{"id":"2","content":"no type"},
            {"id":"3","type":256,"path":"/r.pcm","available":false},{"id":"4","type":4096,"path":"/p.png"}]},
            {"title":"no id"}, 3]""",
            setOf(NoteItemWidgetType.TYPE_TEXT, NoteItemWidgetType.TYPE_RECORDER),
        )
        assertEquals(1, notes.size)
        assertEquals("", notes[0].title)
        assertEquals(listOf("1", "3"), notes[0].items.map { it.id })
        // The unavailable recording is kept, with isAvailable false.
        assertFalse(notes[0].items[1].isAvailable)
        // Malformed JSON gives an empty list instead of throwing.
        assertEquals(emptyList<NoteWidget>(), NoteWidget.parseList("{not json"))
    }

    @Test
    fun pcmIsServedAsWavAndOnlyUsableRecordingsResolve() {
        val pcm = File(app.filesDir, "a.pcm").apply { writeBytes(ByteArray(1000) { 7 }) }
        // 1000 data bytes plus a 44-byte header give 1044. The RIFF size at 4 is 1044 − 8 = 1036.
        // The byte rate at 28 is 44100 × 2 channels × 2 bytes = 176400. The data size at 40 is
        // 1000, and byte 44 is the first sample byte, 7.
        val source = PcmWavDataSource(pcm, 44100, 2)
        assertEquals(1044L, source.size)
        val head = ByteArray(50)
        assertEquals(50, source.readAt(0, head, 0, 50))
        val header = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals("RIFF", String(head, 0, 4))
        assertEquals(1036, header.getInt(4))
        assertEquals(176400, header.getInt(28))
        assertEquals(1000, header.getInt(40))
        assertEquals(7, head[44].toInt())
        // Reading at the end offset returns -1.
        assertEquals(-1, source.readAt(1044, head, 0, 1))
        source.close()

        // A positive rate and 1 or 2 channels resolve. A zero rate, 3 channels or a missing file
        // give null.
        assertNotNull(WidgetPcmPlayable.resolve(pcm.path, 16000, 1))
        assertNull(WidgetPcmPlayable.resolve(pcm.path, 0, 1))
        assertNull(WidgetPcmPlayable.resolve(pcm.path, 16000, 3))
        assertNull(WidgetPcmPlayable.resolve(File(app.filesDir, "gone.m4a").path, 0, 0))
        // The extension check ignores case.
        assertTrue(WidgetPlayableFormats.playsInWidget("/x/voice.M4A"))
        assertFalse(WidgetPlayableFormats.playsInWidget("/x/voice.opus"))
        // 3,661,000 ms is 61 minutes and 1 second. Minutes are not carried into hours, and a
        // negative time clamps to 00:00.
        assertEquals("61:01", PlaybackTime.format(3661_000))
        assertEquals("00:00", PlaybackTime.format(-5))
    }
}
