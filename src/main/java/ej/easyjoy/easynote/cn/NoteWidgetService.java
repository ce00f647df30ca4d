/*
 * Passes the same shared widget configuration to the service base class, so the service matches
 * the provider.
 */
package ej.easyjoy.easynote.cn;

import ej.easyjoy.nnnotewidget.NnNoteWidgetService;

public final class NoteWidgetService extends NnNoteWidgetService {

    public NoteWidgetService() {
        super(NiceListWidget.INSTANCE.getConfig());
    }
}
