/*
 * Plays a note's voice recording for the widget as a foreground service, driven by action strings
 * in onStartCommand. playOrPause resolves the recording through WidgetPcmPlayable, keeps one
 * MediaPlayer and toggles between play and pause. A one-second timer copies position and duration
 * into companion fields, which the widget factory reads when it rebuilds recorder rows. State
 * changes end in updateWidget, which broadcasts the configured item-update action to the provider.
 * releasePlay resets all shared fields and frees the player. A failed load, completion without
 * loop mode and a matching stop request each release the player and stop the service.
 */
package ej.easyjoy.nnnotewidget

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.IBinder
import android.util.Log
import java.util.Timer
import java.util.TimerTask

abstract class NnWidgetAudioPlayerService(config: NnNoteWidgetConfig) : Service() {

    companion object {

        const val PLAY_STATE_PAUSE = 2
        const val PLAY_STATE_PLAY = 1

        /**
         * The companion fields are process-wide and volatile, because the timer thread writes them
         * while the widget factory reads them on other threads; a null playState means nothing is
         * loaded.
         */
        @Volatile
        var playState: Int? = null

        @Volatile
        var isCirclePlay = false

        @Volatile
        var mSpeed = 1f

        @Volatile
        var playingWidgetId: String? = null

        @Volatile
        var currentProgress = 0

        @Volatile
        var totalProgress = 0

        /**
         * Does nothing when no id is playing. Otherwise it sends a stop for the current id, which
         * passes the id check in onStartCommand. Any exception from startService is dropped.
         */
        fun stopIfPlaying(context: Context, player: Class<out NnWidgetAudioPlayerService>) {
            val widgetId = playingWidgetId ?: return
            try {
                context.startService(
                    Intent(context, player).setAction("record_voice_stop")
                        .putExtra("note_widget_item_id_key", widgetId)
                )
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Set in onCreate, which runs before any onStartCommand, so later paths can use it.
     */
    private lateinit var notification: WidgetPlayerNotification

    private var mMediaPlayer: MediaPlayer? = null
    private var timer: Timer? = null
    /**
     * The path of the loaded recording. A request for a different path tears down the player and
     * resets progress, speed and loop mode.
     */
    private var playingWidgetPath: String? = null

    init {
        NnNoteWidget.install(config)
    }

    /**
     * Pauses only a player that is actually playing, and then refreshes the widget.
     */
    private val focus = WidgetAudioFocus(this) {
        val player = mMediaPlayer
        if (player?.isPlaying == true) {
            playState = PLAY_STATE_PAUSE
            pauseVoiceRecord()
            updateWidget()
        }
    }


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // The companion outlives a single service instance in the process, so the state is cleared
        // on each creation.
        playState = null
        notification = WidgetPlayerNotification(this)
        notification.startForeground()
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlay()
        WidgetPcmPlayable.clear(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null && intent.action != null) {
            val action = intent.action
            when (action) {
                "record_voice_circle" -> {
                    isCirclePlay = !isCirclePlay
                    updateWidget()
                }
                "record_voice_player_speed" -> {
                    changeSpeed()
                }
                "record_voice_play" -> {
                    // False means the recording could not be resolved or prepared, so the service
                    // stops instead of staying in the foreground with nothing to play.
                    if (!playOrPause(intent)) {
                        releasePlay()
                        stopSelf()
                        return Service.START_NOT_STICKY
                    }
                }
                "record_voice_seek_to" -> {
                    // A missing extra gives a seek of 0, which still refreshes the widget.
                    seekBy(intent.getIntExtra("voice_seek_to_process_key", 0))
                }
                "record_voice_stop" -> {
                    val id = intent.getStringExtra("note_widget_item_id_key")
                    // A stop for another row, or with no id, is ignored, so only the item that is
                    // playing can end playback.
                    if (!id.isNullOrEmpty() && id == playingWidgetId) {
                        releasePlay()
                        stopSelf()
                    }
                }
            }
        }
        // The default return lets the system restart the service with a null intent, which the
        // check above skips.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun changeSpeed() {
        val player = mMediaPlayer ?: return
        // The speed cycles 1 → 1.5 → 2 → 0.5 → 1, and any other value resets to 1. Nothing changes
        // while no player exists. A paused player is not given the speed, as a non-zero speed would
        // resume it; playVoiceRecord applies mSpeed when play resumes.
        mSpeed = when (mSpeed) {
            1.0f -> 1.5f
            1.5f -> 2.0f
            2.0f -> 0.5f
            else -> 1.0f
        }
        if (player.isPlaying) {
            val playbackParams = player.playbackParams
            playbackParams.speed = mSpeed
            player.playbackParams = playbackParams
        }
        updateWidget()
    }


    private fun playOrPause(intent: Intent): Boolean {
        val widgetId = intent.getStringExtra("note_widget_item_id_key")
        // The id is stored before the path check. With no path, nothing else changes and true is
        // returned.
        playingWidgetId = widgetId
        val path = intent.getStringExtra("note_widget_recorder_path_key")
        if (path.isNullOrEmpty()) {
            return true
        }
        if (playingWidgetPath != null && mMediaPlayer != null && playingWidgetPath != path) {
            mMediaPlayer!!.stop()
            mMediaPlayer!!.reset()
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
        if (playingWidgetPath == null || playingWidgetPath != path) {
            currentProgress = 0
            mSpeed = 1.0f
            isCirclePlay = false
            playingWidgetPath = path
        }
        if (mMediaPlayer == null) {
            // A missing sample rate or channel count reaches resolve as 0; a null result aborts
            // with false.
            val playable = WidgetPcmPlayable.resolve(
                path,
                intent.getIntExtra("note_widget_recorder_sample_rate", 0),
                intent.getIntExtra("note_widget_recorder_channels", 0)
            ) ?: return false
            if (!prepareMediaPlayer(playable)) {
                return false
            }
        }
        val player = mMediaPlayer!!
        totalProgress = player.duration
        // This is the toggle: a second press on a playing recording pauses it, and a press on a
        // paused or newly prepared one starts it.
        if (player.isPlaying) {
            playState = PLAY_STATE_PAUSE
            pauseVoiceRecord()
        } else {
            playState = PLAY_STATE_PLAY
            playVoiceRecord()
        }
        updateWidget()
        return true
    }

    private fun playVoiceRecord() {
        val player = mMediaPlayer ?: return
        // Without audio focus the player is not started and no timer runs.
        if (!focus.request()) {
            return
        }
        NnNoteWidgetPlugin.notifyDart(DesktopWidgetMethodHandler.EVENT_PLAYBACK_STARTED)
        player.start()
        val playbackParams = player.playbackParams
        playbackParams.speed = mSpeed
        player.playbackParams = playbackParams
        startTimer()
        notification.show(
            playingWidgetPath,
            PlaybackTime.format(player.duration - player.currentPosition)
        )
    }

    private fun prepareMediaPlayer(playable: WidgetPlayable): Boolean {
        try {
            // Any previous player and timer are disposed of first; errors during that cleanup are
            // ignored.
            stopTime()
            mMediaPlayer?.apply {
                stop()
                reset()
                release()
            }
            mMediaPlayer = null
        } catch (ignored: Exception) {
        }
        val player = MediaPlayer()
        mMediaPlayer = player
        // In loop mode, calling start again after completion replays from the beginning; otherwise
        // the service releases everything and stops.
        player.setOnCompletionListener {
            stopTime()
            if (isCirclePlay) {
                playVoiceRecord()
            } else {
                playState = null
                releasePlay()
                stopSelf()
            }
        }
        return try {
            playable.applyTo(player)
            // Returning false makes MediaPlayer call the completion listener after an error, so an
            // error ends playback in the same way.
            player.setOnErrorListener { _, _, _ -> false }
            // Prepares synchronously on the calling thread. A failure releases the new player and
            // reports false.
            player.prepare()
            true
        } catch (error: Exception) {
            // Only the exception's class name is logged.
            Log.w("WidgetAudioPlayerService", "operation failed: " + error.javaClass.simpleName)
            player.release()
            mMediaPlayer = null
            false
        }
    }

    private fun pauseVoiceRecord() {
        val player = mMediaPlayer ?: return
        // An already paused player is left alone, so the notification is not updated.
        if (!player.isPlaying) {
            return
        }
        player.pause()
        notification.show(
            playingWidgetPath,
            PlaybackTime.format(player.duration - player.currentPosition)
        )
    }

    private fun releasePlay() {
        notification.cancel()
        // The timer stops before the player is released, so no later tick reads it.
        stopTime()
        isCirclePlay = false
        playingWidgetPath = null
        playingWidgetId = null
        currentProgress = 0
        totalProgress = 0
        playState = null
        mMediaPlayer?.let {
            it.reset()
            it.release()
        }
        mMediaPlayer = null
        focus.abandon()
        // The broadcast comes last, so rows redraw with the cleared idle state.
        updateWidget()
    }

    private fun seekBy(seek: Int) {
        val player = mMediaPlayer ?: return
        // Seeks only once a duration is known, and clamps to 0..totalProgress. For example, at
        // 3000 a seek of -5000 goes to 0; with a total of 10000, at 9000 a seek of 2000 goes to
        // 10000.
        if (totalProgress > 0) {
            if (currentProgress + seek < 0) {
                currentProgress = 0
                player.seekTo(currentProgress)
            } else if (currentProgress + seek < totalProgress) {
                currentProgress += seek
                player.seekTo(currentProgress)
            } else if (currentProgress + seek >= totalProgress) {
                currentProgress = totalProgress
                player.seekTo(currentProgress)
            }
        }
        updateWidget()
    }

    private fun startTimer() {
        stopTime()
        timer = Timer()
        // The first tick comes after 20 ms, then one each second on the Timer thread. A read that
        // throws IllegalStateException skips that tick.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                val player = mMediaPlayer ?: return
                try {
                    currentProgress = player.currentPosition
                    totalProgress = player.duration
                } catch (e: IllegalStateException) {
                    return
                }
                updateWidget()
                notification.show(
                    playingWidgetPath,
                    PlaybackTime.format(totalProgress - currentProgress)
                )
            }
        }, 20L, 1000L)
    }

    private fun stopTime() {
        timer?.apply {
            purge()
            cancel()
        }
        timer = null
    }

    private fun updateWidget() {
        val config = NnNoteWidget.config
        // An explicit broadcast to the configured provider class, carrying its item-update action.
        sendBroadcast(Intent(this, config.provider).setAction(config.actions.itemUpdate))
    }
}
