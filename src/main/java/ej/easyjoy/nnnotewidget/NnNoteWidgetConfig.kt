package ej.easyjoy.nnnotewidget

import android.app.Activity

/**
 * The app's description of its note widget surfaces.
 *
 * * [checklists] / [recordings] / [pictures] select which interactive surfaces the rendered widget
 *   carries (checker guide to-dos, the recorder row, the cover thumbnail).
 * * [provider] / [listService] are the AppWidgetProvider and its RemoteViewsService.
 * * [player] is the service that plays recordings; `null` exactly when [recordings] is off.
 * * [launchActivity] + [actions] tie the PendingIntents to the app's own Activity and action
 *   strings.
 * * [playerNotification] describes the player notification; non-null iff [recordings].
 */
class NnNoteWidgetConfig(
    val checklists: Boolean,
    val recordings: Boolean,
    val pictures: Boolean,
    val provider: Class<out NnNoteWidgetProvider>,
    val listService: Class<out NnNoteWidgetService>,
    val player: Class<out NnWidgetAudioPlayerService>?,
    val launchActivity: Class<out Activity>,
    val actions: NnNoteWidgetActions,
    val brand: NnNoteWidgetBrand,
    val playerNotification: NnWidgetPlayerNotification?,
) {
    /**
     * Construction fails fast with IllegalArgumentException if a feature-only piece does not match
     * its flag: with recordings off, player, playerNotification, audioUnavailable and
     * audioPlaysInApp must all be null, and with recordings on they must all be set.
     */
    init {
        require((player != null) == recordings) { "player service iff recordings" }
        require((playerNotification != null) == recordings) { "player notification iff recordings" }
        require((brand.audioUnavailable != null) == recordings) { "audioUnavailable iff recordings" }
        require((brand.audioPlaysInApp != null) == recordings) { "audioPlaysInApp iff recordings" }
        require((brand.guideCheckers != null) == checklists) { "guide to-dos iff checklists" }
    }
}
