/*
 * Answers the Dart call getAppChannel on flutter.app_channel with the CHANNEL_VALUE meta-data
 * string from the app's manifest. The handler is registered on construction and is cleared by
 * dispose.
 */
package ej.easyjoy.nmplatform

import android.content.Context
import android.content.pm.PackageManager

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** MethodChannel `flutter.app_channel` — bundle `CHANNEL_VALUE` meta-data. */
class AppChannelChannel(messenger: BinaryMessenger, private val context: Context) : MethodChannel.MethodCallHandler {
    companion object {
        const val CHANNEL_NAME = "flutter.app_channel"
        const val METHOD_GET_APP_CHANNEL = "getAppChannel"
        const val DEFAULT_CHANNEL = "default"
        const val META_KEY_CHANNEL_VALUE = "CHANNEL_VALUE"
    }

    private val methodChannel: MethodChannel = MethodChannel(messenger, CHANNEL_NAME)

    init {
        methodChannel.setMethodCallHandler(this)
    }

    private fun readChannel(): String {
        return try {
            val ai = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA,
            )
            // toString lets a numeric meta-data value through as text. A missing bundle, a missing
            // key or a blank value such as "  " becomes null here, and the next line then falls
            // back to "default".
            val value = ai.metaData?.get(META_KEY_CHANNEL_VALUE)?.toString()?.takeIf { it.isNotBlank() }
            value ?: DEFAULT_CHANNEL
        } catch (_: Exception) {
            DEFAULT_CHANNEL
        }
    }

    fun dispose() {
        methodChannel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            METHOD_GET_APP_CHANNEL -> result.success(readChannel())
            else -> result.notImplemented()
        }
    }
}
