package ej.easyjoy.nmplatform

import android.content.Context
import android.provider.Settings

import xa.b_2
import xa.i_2
import xa.j_2

/** MethodChannel name `nm_platform/device` — `getAndroidId`. */
class NmDeviceChannel(messenger: b_2, private val context: Context) : j_2.c_2 {
    companion object {
        const val CHANNEL_NAME = "nm_platform/device"
        const val METHOD_GET_ANDROID_ID = "getAndroidId"
    }

    private val methodChannel: j_2 = j_2(messenger, CHANNEL_NAME)

    init {
        methodChannel.e(this)
    }

    /**
     * Returns null instead of throwing when the lookup fails, so the Dart caller has to handle a
     * null id.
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
        methodChannel.e(null)
    }

    override fun onMethodCall(call: i_2, result: j_2.d_2) {
        when (call.a) {
            METHOD_GET_ANDROID_ID -> result.a(readAndroidId())
            else -> result.c()
        }
    }
}
