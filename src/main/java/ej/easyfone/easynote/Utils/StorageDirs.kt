/*
 * Derives storage paths under the app's external files directory; each read recomputes them, and
 * nothing here creates the folders.
 */
package ej.easyfone.easynote.Utils

import ej.xnote.RecordApplication
import java.io.File

/** The app's storage folders in its external files directory. */
object StorageDirs {
    val rootDir: String
        get() = File(RecordApplication.getInstance().getExternalFilesDir(null), "EasyNote").path

    val subDir: String
        get() = File(rootDir, "Record").path
}
