/*
 * Each resolve checks the path once and returns a loader. The PCM source is only created when that
 * loader is applied to a player, and every source created this way stays listed until clear closes
 * them all. Missing files and unusable PCM formats give null.
 */
package ej.easyjoy.nnnotewidget

import android.content.Context
import java.io.File

/**
 * Resolves a recording path to a [WidgetPlayable]: a raw `.pcm` file is served as WAV through
 * [PcmWavDataSource] when its format is usable (16-bit, mono or stereo, a positive sample rate);
 * any other existing file is handed to the player by path.
 */
object WidgetPcmPlayable {
    /**
     * One list for all players, guarded by its own lock wherever it is touched.
     */
    private val openSources = ArrayList<PcmWavDataSource>()

    fun resolve(path: String, sampleRate: Int, channels: Int): WidgetPlayable? {
        val file = File(path)
        if (!file.isFile) return null
        if (!path.endsWith(".pcm", ignoreCase = true)) return WidgetPlayable { it.setDataSource(path) }
        if (sampleRate <= 0 || channels !in 1..2) return null
        return WidgetPlayable { player ->
            val source = PcmWavDataSource(file, sampleRate, channels)
            // Listed before setDataSource, so clear also closes it if that call throws.
            synchronized(openSources) { openSources.add(source) }
            player.setDataSource(source)
        }
    }

    /** Closes the PCM sources opened for the player that [context] ran. */
    fun clear(context: Context) {
        synchronized(openSources) {
            openSources.forEach { runCatching { it.close() } }
            openSources.clear()
        }
    }
}
