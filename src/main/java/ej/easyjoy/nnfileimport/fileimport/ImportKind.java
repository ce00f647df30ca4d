/*
 * Lists the categories an imported file can fall into, ending with UNSUPPORTED, and keeps a Kotlin
 * entries list of them built once.
 */
package ej.easyjoy.nnfileimport.fileimport;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ImportKind {
    APK,
    PICTURE,
    AUDIO,
    TEXT,
    UNSUPPORTED;

    private static final EnumEntries<ImportKind> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ImportKind> getEntries() {
        return ENTRIES;
    }

}
