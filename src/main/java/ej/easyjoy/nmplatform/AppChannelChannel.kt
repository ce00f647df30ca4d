package ej.easyjoy.nmplatform

import android.content.Context
import android.content.pm.PackageManager

import xa.b_2
import xa.i_2
import xa.j_2

/** MethodChannel `flutter.app_channel` — bundle `CHANNEL_VALUE` meta-data. */
class AppChannelChannel(messenger: b_2, private val context: Context) : j_2.c_2 {
    companion object {
        const val CHANNEL_NAME = "flutter.app_channel"
        const val METHOD_GET_APP_CHANNEL = "getAppChannel"
        const val DEFAULT_CHANNEL = "default"
        const val META_KEY_CHANNEL_VALUE = "CHANNEL_VALUE"
    }

    private val methodChannel: j_2 = j_2(messenger, CHANNEL_NAME)

    init {
        methodChannel.e(this)
    }

    /**
     * Falls back to "default" when the key is absent or blank, or when the package lookup throws,
     * so the Dart side always receives a non-null string.
     */
    private fun readChannel(): String {
        return try {
            val ai = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA,
            )
            // Using get() with toString() also accepts non-string entries; a numeric meta-data
            // value comes back as its decimal text.
            val value = ai.metaData?.get(META_KEY_CHANNEL_VALUE)?.toString()?.takeIf { it.isNotBlank() }
            value ?: DEFAULT_CHANNEL
        } catch (_: Exception) {
            DEFAULT_CHANNEL
        }
    }

    fun dispose() {
        methodChannel.e(null)
    }

    override fun onMethodCall(call: i_2, result: j_2.d_2) {
        when (call.a) {
            METHOD_GET_APP_CHANNEL -> result.a(readChannel())
            else -> result.c()
        }
    }
}
