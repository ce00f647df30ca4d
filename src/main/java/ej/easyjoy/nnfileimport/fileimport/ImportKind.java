package ej.easyjoy.nnfileimport.fileimport;

import xb.a_2;
import xb.b_2;

public enum ImportKind {
    APK,
    PICTURE,
    AUDIO,
    TEXT,
    UNSUPPORTED;

    /**
     * Built once from values(). Its order follows the declaration order above, so reordering the
     * constants changes it.
     */
    private static final a_2 ENTRIES = b_2.a(values());

    public static a_2 getEntries() {
        return ENTRIES;
    }

}
