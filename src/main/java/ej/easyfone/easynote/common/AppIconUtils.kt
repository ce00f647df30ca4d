/*
 * Reads the icon resource id that the manifest declares for the application.
 */
package ej.easyfone.easynote.common

import android.content.Context

object AppIconUtils {
    /** The app's launcher icon resource. */
    @JvmStatic
    fun getAppIcon(context: Context): Int = context.applicationInfo.icon
}
