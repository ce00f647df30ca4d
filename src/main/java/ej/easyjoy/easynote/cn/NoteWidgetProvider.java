/*
 * Binds the shared widget provider to this app's configuration. The first construction triggers
 * NiceListWidget's static initialization, which builds that configuration.
 */
package ej.easyjoy.easynote.cn;

import ej.easyjoy.nnnotewidget.NnNoteWidgetProvider;

/**
 * 首页桌面小组件列表。具体逻辑在 {@link NnNoteWidgetProvider}；
 * 本类只传入本应用的配置（{@link NiceListWidget#getConfig()}）。
 */
public final class NoteWidgetProvider extends NnNoteWidgetProvider {

    public NoteWidgetProvider() {
        super(NiceListWidget.INSTANCE.getConfig());
    }
}
