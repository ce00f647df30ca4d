/*
 * Exposes the device's power-save state to Dart on nm_platform/power_save, both as a query and as
 * pushed updates. Construction registers the method handler and a broadcast receiver for
 * power-save changes on the application context. Each broadcast re-reads the state and calls
 * onPowerSaveModeChanged on the same channel. dispose must be called to unregister both, otherwise
 * the receiver stays registered on the application context.
 */
package ej.easyjoy.nmplatform

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * MethodChannel `nm_platform/power_save`。
 *
 * 方法：
 * - `isPowerSaveMode` → Boolean
 *
 * 回调：省电模式变化时通过同一 MethodChannel 调用 Dart 侧 `onPowerSaveModeChanged`，参数为当前状态。
 *
 * 系统调用均包在 try/catch 中，失败时按非省电模式处理。
 */
class NmPowerSaveChannel(
    messenger: BinaryMessenger,
    private val context: Context,
) : MethodChannel.MethodCallHandler {

    companion object {
        const val CHANNEL_NAME = "nm_platform/power_save"
        const val METHOD_IS_POWER_SAVE_MODE = "isPowerSaveMode"
        const val METHOD_ON_CHANGED = "onPowerSaveModeChanged"
    }

    private val methodChannel = MethodChannel(messenger, CHANNEL_NAME)
    private var receiver: BroadcastReceiver? = null

    init {
        methodChannel.setMethodCallHandler(this)
        registerReceiver()
    }

    private fun isPowerSaveMode(): Boolean {
        return try {
            // A missing service, a service that is not a PowerManager, or any exception is read as
            // not being in power-save mode.
            val pm = context.applicationContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
            pm?.isPowerSaveMode ?: false
        } catch (_: Exception) {
            false
        }
    }

    private fun registerReceiver() {
        // Prevents a second receiver from being registered. If registration threw, receiver stays
        // null and dispose skips unregistering.
        if (receiver != null) return
        val r = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                // The current value is queried rather than taken from the intent, so Dart gets the
                // state as of delivery.
                methodChannel.invokeMethod(METHOD_ON_CHANGED, isPowerSaveMode())
            }
        }
        try {
            context.applicationContext.registerReceiver(
                r,
                IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED),
            )
            receiver = r
        } catch (_: Exception) {
            receiver = null
        }
    }

    fun dispose() {
        methodChannel.setMethodCallHandler(null)
        val r = receiver
        if (r != null) {
            try {
                context.applicationContext.unregisterReceiver(r)
            } catch (_: Exception) {
                /* noop */
            }
        }
        receiver = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            METHOD_IS_POWER_SAVE_MODE -> result.success(isPowerSaveMode())
            else -> result.notImplemented()
        }
    }
}
