/*
 * Forwards three method-channel calls from Flutter to the backup service's companion helpers and
 * replies 0 after each one. onAttachedToEngine keeps the application context and registers this
 * handler on the channel. onDetachedFromEngine unregisters it and clears both fields, so any call
 * that still arrives afterwards gets a no_context error.
 */
package ej.easyjoy.nnnetdisk

import android.content.Context

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

/**
 * Android 侧的原生网盘备份桥接插件
 *
 * 通过 [MethodChannel] `flutter.backup_method_channel` 提供三个方法：
 * - `method_backup_start`：启动前台备份服务，展示常驻通知
 * - `method_backup_loading`：把当前进度（int）透传给 [NnBackupService] 刷新通知
 * - `method_backup_stop`：停止前台服务与通知
 */
class NnNetDiskPlugin : FlutterPlugin, MethodCallHandler {
    private var channel: MethodChannel? = null
    private var context: Context? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        context = flutterPluginBinding.applicationContext
        val channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL_NAME)
        channel.setMethodCallHandler(this)
        this.channel = channel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.setMethodCallHandler(null)
        channel = null
        context = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val current = context
        if (current == null) {
            result.error("no_context", null, null)
            return
        }
        when (call.method) {
            METHOD_BACKUP_START -> {
                NnBackupService.startBackupService(current)
                // The reply only confirms that the intent was sent; the service itself starts
                // asynchronously.
                result.success(0)
            }

            METHOD_BACKUP_LOADING -> {
                // Dart must send the progress itself as a bare int argument from 0 to 100; it
                // reaches the notification bar unchanged.
                NnBackupService.sendBackupProgress(current, call.arguments as Int)
                result.success(0)
            }

            METHOD_BACKUP_STOP -> {
                NnBackupService.stopBackupService(current)
                result.success(0)
            }

            else -> result.notImplemented()
        }
    }

    companion object {
        /**
         * Must match the channel name used on the Dart side, or calls never reach this handler.
         */
        const val CHANNEL_NAME = "flutter.backup_method_channel"
        const val METHOD_BACKUP_START = "method_backup_start"
        const val METHOD_BACKUP_LOADING = "method_backup_loading"
        const val METHOD_BACKUP_STOP = "method_backup_stop"
    }
}
