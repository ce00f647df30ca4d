/*
 * Builds the header value afresh on each call, through one shared instance, as a compact JSON
 * string of package name, version name, brand, model and SDK level.
 */
package ej.xnote.manager

import android.content.Context
import android.os.Build
import org.json.JSONObject

/** The app and device facts every account-server request carries in its globalParams header. */
class GlobalInfoManager private constructor() {

    fun getGlobalParams(context: Context): String {
        // Flags 0 asks for no optional package details; if versionName is null, JSONObject.put
        // drops that key.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return JSONObject()
            .put("packageName", context.packageName)
            .put("versionName", info.versionName)
            .put("brand", Build.BRAND)
            .put("model", Build.MODEL)
            .put("osVersion", Build.VERSION.SDK_INT)
            .toString()
    }

    companion object {
        private val instance = GlobalInfoManager()

        @JvmStatic
        fun getInstance(): GlobalInfoManager = instance
    }
}
