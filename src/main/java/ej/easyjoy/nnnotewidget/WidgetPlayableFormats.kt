/*
 * Chooses where a recording plays from its file extension alone.
 */
package ej.easyjoy.nnnotewidget

/** The recording formats the widget plays itself; any other format is played in the app. */
object WidgetPlayableFormats {
    private val EXTENSIONS = setOf("pcm", "wav", "mp3", "m4a", "aac", "amr", "3gp", "ogg", "flac")

    /**
     * "a.MP3" qualifies; a dotless path gives an empty extension, so false.
     */
    fun playsInWidget(path: String): Boolean =
        path.substringAfterLast('.', "").lowercase() in EXTENSIONS
}
