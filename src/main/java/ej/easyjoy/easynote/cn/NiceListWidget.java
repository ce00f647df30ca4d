/*
 * Builds the single widget configuration once, at class load, and shares it between the note
 * widget provider and its service. The static block assembles broadcast action names, guide text
 * resources and component classes into an NnNoteWidgetConfig. Both classes read it through
 * INSTANCE.getConfig(), and the private constructor keeps INSTANCE as the only instance.
 */
package ej.easyjoy.easynote.cn;

import ej.easyjoy.nnnotewidget.NnNoteWidgetActions;
import ej.easyjoy.nnnotewidget.NnNoteWidgetBrand;
import ej.easyjoy.nnnotewidget.NnNoteWidgetConfig;

import kotlin.TuplesKt;

public final class NiceListWidget {

    public static final NiceListWidget INSTANCE = new NiceListWidget();

    private static final NnNoteWidgetConfig config;

    public final NnNoteWidgetConfig getConfig() {
        return config;
    }

    static {
        // The arguments are positional, and only the first action carries the app package prefix,
        // so the order must match the NnNoteWidgetActions constructor.
        NnNoteWidgetActions actions = new NnNoteWidgetActions(
                "ej.easyjoy.easynote.cn.action.WIDGET_PIN_SUCCESS",
                "action_widget_item_update",
                "action_widget_checker_state_update",
                "action_widget_recorder_play_state_update",
                "action_widget_recorder_stop",
                "action_start_widget_list_activity",
                "note_widget_start_id",
                "note_widget_delete_key"
        );
        // The two trailing nulls leave the audio-unavailable and audio-plays-in-app messages
        // unset.
        NnNoteWidgetBrand brand = new NnNoteWidgetBrand(
                R.string.desktop_widget_default_title,
                R.string.desktop_widget_default_text_message,
                TuplesKt.to(R.string.desktop_widget_default_checker_message_1, R.string.desktop_widget_default_checker_message_2),
                null,
                null
        );
        config = new NnNoteWidgetConfig(
                true,
                false,
                false,
                NoteWidgetProvider.class,
                NoteWidgetService.class,
                null,
                MainActivity.class,
                actions,
                brand,
                null
        );
    }

    private NiceListWidget() {}
}
