/*
 * Checks, under Robolectric, that the note widget library installed with RECORDING_CONFIG gives
 * each item of a bound note its own list row. It also checks that the library's provider and audio
 * player service take a PCM recording through play, pause, a speed change, resume and stop.
 * boundRows is the shared setup for the row test: it installs the config, stores a one-note
 * payload, binds widget 9 to that note and returns the list factory with its data loaded. row then
 * inflates one of that factory's rows into a real view. The playback test follows the player
 * through the companion-level playingWidgetId and playState, the posted notifications and the
 * underlying MediaPlayer.
 */
package ej.easyjoy.nnnotewidget

import android.app.Activity
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.util.ReflectionHelpers
import java.io.File

/** A widget config with recordings and pictures on, as another app of the library would hand in. */
val RECORDING_CONFIG = NnNoteWidgetConfig(
    true, true, true,
    RecordingWidgetProvider::class.java, RecordingListService::class.java, RecordingPlayer::class.java,
    Activity::class.java,
    NnNoteWidgetActions("pin", "item_update", "checker", "play", "stop", "open", "open_id", "legacy"),
    NnNoteWidgetBrand(
        android.R.string.untitled, android.R.string.untitled,
        kotlin.Pair(android.R.string.ok, android.R.string.cancel),
        android.R.string.unknownName, android.R.string.dialog_alert_title,
    ),
    NnWidgetPlayerNotification(
        android.R.drawable.ic_media_play, android.R.drawable.ic_media_play,
        NotificationChannelInfo("player", "Player", NotificationManager.IMPORTANCE_LOW), 0,
    ),
)

/**
 * The config names these three classes, and each hands RECORDING_CONFIG to its library base, so
 * the provider, list service and player built below all run with that one config.
 */
class RecordingWidgetProvider : NnNoteWidgetProvider(RECORDING_CONFIG)
class RecordingListService : NnNoteWidgetService(RECORDING_CONFIG)
class RecordingPlayer : NnWidgetAudioPlayerService(RECORDING_CONFIG)

/** Robolectric's MediaPlayer has no playback parameters; a device keeps them. */
@Implements(MediaPlayer::class)
class ShadowMediaPlayerWithParams : ShadowMediaPlayer() {
    // Holds whatever setPlaybackParams last received, so the test can read back the speed the
    // service chose.
    private var params = PlaybackParams()

    @Implementation
    protected fun getPlaybackParams(): PlaybackParams = params

    /** As on a device, a non-zero speed makes a paused player play. */
    @Implementation
    protected fun setPlaybackParams(params: PlaybackParams) {
        this.params = params
        // Only a paused player is restarted, and a zero speed never starts one. If the service
        // pushed a new speed into a paused player, this start() would make isPlaying true and the
        // pause check in the playback test would fail.
        if (params.speed != 0f && state == State.PAUSED) start()
    }
}

/**
 * Native graphics mode gives bitmaps real pixels and real PNG encoding and decoding, which
 * picture() and centre depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WidgetRowsAndPlaybackTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes 32000 zero bytes under the same name on every call; the row test expects the recorder
     * row to show this file name as its title.
     */
    private fun pcm() = File(app.filesDir, "memo.pcm").apply { writeBytes(ByteArray(32000)) }

    /**
     * A 40 by 30 PNG; the row test expects the decoded bitmap to keep its width of 40.
     */
    private fun picture() = File(app.filesDir, "cover.png").apply {
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * The config is installed before any store or service call. The Intent's widget id 9 must
     * match the stored binding of widget 9 to note n1, or the factory has no note to show. count
     * and getViewAt read what onDataSetChanged loaded, so that call comes before the factory is
     * returned.
     */
    private fun boundRows(items: String): NnNoteWidgetService.ListRemoteViewsFactory {
        NnNoteWidget.install(RECORDING_CONFIG)
        NoteWidgetStore.setPayload(app, """[{"id":"n1","title":"t","updateTime":1,"items":$items}]""")
        NoteWidgetStore.setBindings(app, listOf(WidgetBinding(9, "n1", 1)))
        val service = Robolectric.buildService(RecordingListService::class.java).create().get()
        val factory = service.onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9))
            as NnNoteWidgetService.ListRemoteViewsFactory
        factory.onDataSetChanged()
        return factory
    }

    /**
     * RemoteViews.apply inflates the row into a real view tree so its text and drawables can be
     * inspected; the FrameLayout only serves as parent.
     */
    private fun NnNoteWidgetService.ListRemoteViewsFactory.row(position: Int) =
        getViewAt(position)!!.apply(app, FrameLayout(app))

    /**
     * Samples the middle pixel of the drawn bitmap, which is enough to tell the green mark of a
     * checked item from the transparent one of an unchecked item.
     */
    private fun centre(view: ImageView) = (view.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    fun theListServiceGivesARowPerItem() {
        // Five items, shown in order as a text, an item with checkedTime set, one without, a
        // picture and a recording with a duration of 65000 ms.
        val rows = boundRows(
            """[{"id":"t","type":1,"content":"正文"},{"id":"a","type":16,"content":"已勾选","checkedTime":5},
            {"id":"b","type":16,"content":"未勾选"},{"id":"p","type":4096,"path":"${picture().path}"},
            {"id":"r","type":256,"path":"${pcm().path}","duration":65000}]"""
        )
        assertEquals(5, rows.count)
        assertEquals("正文", rows.row(0).findViewById<TextView>(R.id.content_view)!!.text.toString())
        assertEquals("已勾选", rows.row(1).findViewById<TextView>(R.id.content_view)!!.text.toString())
        assertEquals(Color.rgb(0x43, 0xA0, 0x47), centre(rows.row(1).findViewById(R.id.check_view)!!))
        assertEquals(Color.TRANSPARENT, centre(rows.row(2).findViewById(R.id.check_view)!!))
        assertEquals(40, (rows.row(3).findViewById<ImageView>(R.id.image_view)!!.drawable as BitmapDrawable).bitmap.width)
        val recorder = rows.row(4)
        assertEquals("memo.pcm", recorder.findViewById<TextView>(R.id.title_view)!!.text.toString())
        assertEquals("00:00", recorder.findViewById<TextView>(R.id.play_time_view)!!.text.toString())
        // The duration of 65000 ms is 65 s, shown as one minute and five seconds, 01:05; the play
        // time stays 00:00 because nothing is playing.
        assertEquals("01:05", recorder.findViewById<TextView>(R.id.total_time_view)!!.text.toString())
        // Asking for a position past the last row gives null rather than a row.
        assertNull(rows.getViewAt(5))
    }

    @Test
    @Config(shadows = [ShadowMediaPlayerWithParams::class])
    fun thePlayAndStopActionsPlayAPcmRecordingThroughTheWavSource() {
        val sources = ArrayList<String>()
        // Records each data source the player is given; MediaInfo(1000, 0) makes every source
        // report a 1000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            sources.add(ReflectionHelpers.getField(source, "dataSource"))
            ShadowMediaPlayer.MediaInfo(1000, 0)
        }
        val path = pcm().path
        // The play broadcast carries the item id, the file path and the PCM format (16000 Hz, one
        // channel). The provider starts the player service from it, and that start Intent is then
        // replayed into a service built here.
        RecordingWidgetProvider().onReceive(app, Intent("play")
            .putExtra("note_widget_item_id_key", "r")
            .putExtra("note_widget_recorder_path_key", path)
            .putExtra("note_widget_recorder_sample_rate", 16000)
            .putExtra("note_widget_recorder_channels", 1))
        val playIntent = shadowOf(app).nextStartedService
        val player = Robolectric.buildService(RecordingPlayer::class.java, playIntent).create().startCommand(0, 1)
        // The .pcm file reaches the player as a MediaDataSource (PcmWavDataSource), not as a path.
        assertEquals(listOf("MediaDataSource"), sources)
        assertEquals("r", NnWidgetAudioPlayerService.playingWidgetId)
        assertEquals(NnWidgetAudioPlayerService.PLAY_STATE_PLAY, NnWidgetAudioPlayerService.playState)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java)!!)
        assertEquals(1, notifications.size())

        // A speed change while paused keeps the pause; the new speed applies when play resumes.
        val media = ReflectionHelpers.getField<MediaPlayer>(player.get(), "mMediaPlayer")
        // Replaying the play Intent for the item that is already playing pauses it; each
        // startCommand uses a new start id.
        player.withIntent(playIntent).startCommand(0, 2)
        player.withIntent(Intent(app, RecordingPlayer::class.java).setAction("record_voice_player_speed")).startCommand(0, 3)
        assertFalse(media.isPlaying)
        assertEquals(NnWidgetAudioPlayerService.PLAY_STATE_PAUSE, NnWidgetAudioPlayerService.playState)
        // Resuming with the same play Intent starts the player again, now at the 1.5x speed set by
        // the single speed action sent while paused.
        player.withIntent(playIntent).startCommand(0, 4)
        assertTrue(media.isPlaying)
        assertEquals(1.5f, media.playbackParams.speed)

        // The stop broadcast makes the provider start the player once more. Handling that Intent
        // clears the playing item, removes the notification and stops the service itself.
        RecordingWidgetProvider().onReceive(app, Intent("stop").putExtra("note_widget_item_id_key", "r"))
        player.withIntent(shadowOf(app).nextStartedService).startCommand(0, 5)
        assertNull(NnWidgetAudioPlayerService.playingWidgetId)
        assertTrue(shadowOf(player.get()).isStoppedBySelf)
        assertEquals(0, notifications.size())
        player.destroy()
    }
}
