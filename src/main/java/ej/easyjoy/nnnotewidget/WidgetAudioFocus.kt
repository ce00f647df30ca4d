/*
 * Wraps one focus request, built once with speech-over-media attributes, that both request() and
 * abandon() pass, so focus is given back under the same request that asked for it. The listener
 * runs the callback on a full or transient loss; a duckable loss and a regain of focus are
 * ignored.
 */
package ej.easyjoy.nnnotewidget

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager

/**
 * Audio focus for widget playback; [onLoss] runs when another app takes the focus. The player
 * service builds this before it has a base context, so the audio manager is looked up on use.
 */
class WidgetAudioFocus(private val context: Context, private val onLoss: () -> Unit) {
    private val audioManager by lazy { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    private val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
        )
        .setOnAudioFocusChangeListener { change ->
            if (change == AudioManager.AUDIOFOCUS_LOSS || change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) onLoss()
        }
        .build()

    /**
     * False for any result other than granted; this request does not enable delayed grants.
     */
    fun request(): Boolean =
        audioManager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    fun abandon() {
        audioManager.abandonAudioFocusRequest(request)
    }
}
