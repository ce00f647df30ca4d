/*
 * Returns the device's Android ID to Dart through getAndroidId on nm_platform/device. The handler
 * is registered on construction and cleared by dispose.
 */
package ej.easyjoy.nmplatform

import android.content.Context
import android.provider.Settings

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** MethodChannel name `nm_platform/device` — `getAndroidId`. */
class NmDeviceChannel(messenger: BinaryMessenger, private val context: Context) : MethodChannel.MethodCallHandler {
    companion object {
        const val CHANNEL_NAME = "nm_platform/device"
        const val METHOD_GET_ANDROID_ID = "getAndroidId"
    }

    private val methodChannel: MethodChannel = MethodChannel(messenger, CHANNEL_NAME)

    init {
        methodChannel.setMethodCallHandler(this)
    }

    /**
     * Reads the ID as a settings string. Any exception is swallowed and null is sent, so the Dart
     * side must accept null as well as a string.
     */
    private fun readAndroidId(): String? {
        return try {
            @Suppress("DEPRECATION")
            Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (_: Exception) {
            null
        }
    }

    fun dispose() {
        methodChannel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            METHOD_GET_ANDROID_ID -> result.success(readAndroidId())
            else -> result.notImplemented()
        }
    }
}
