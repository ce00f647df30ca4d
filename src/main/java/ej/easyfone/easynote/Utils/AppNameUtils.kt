/*
 * Loads the application label through the package manager, resolving any localized label resource.
 */
package ej.easyfone.easynote.Utils

import android.content.Context

object AppNameUtils {
    /** The app's label as the launcher shows it. */
    @JvmStatic
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()
}
