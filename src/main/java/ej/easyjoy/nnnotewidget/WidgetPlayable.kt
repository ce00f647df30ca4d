/*
 * Lets a lambda choose how any MediaPlayer gets its data source.
 */
package ej.easyjoy.nnnotewidget

import android.media.MediaPlayer

/** A recording the widget player can load: it sets itself as the player's data source. */
fun interface WidgetPlayable {
    fun applyTo(player: MediaPlayer)
}
