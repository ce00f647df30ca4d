/*
 * Integer division drops partial seconds: 65,999 ms becomes 65 seconds, shown as 01:05.
 */
package ej.easyjoy.nnnotewidget

/** Formats a playback position in milliseconds as mm:ss; a negative time shows as 00:00. */
object PlaybackTime {
    fun format(ms: Int): String {
        val seconds = ms.coerceAtLeast(0) / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
