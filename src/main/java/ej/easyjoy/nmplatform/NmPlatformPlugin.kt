/*
 * Creates every platform channel handler when the plugin joins a Flutter engine and tears them all
 * down when it leaves. All seven handlers share the engine's binary messenger, and all but the
 * store channel take the application context. Activity events reach only the web-auth and store
 * channels. Those channels must already exist from engine attachment, because the safe calls do
 * nothing while the fields are null.
 */
package ej.easyjoy.nmplatform

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/**
 * Android 插件入口。
 *
 * 职责：
 * - 在 `onAttachedToEngine` 中把各类 MethodChannel 的 handler 注册到当前 engine 的 BinaryMessenger。
 * - 在 `onAttachedToActivity` 把当前 Activity 注入 WebAuth 与 Store 通道。
 * - 在 `onDetachedFromEngine` 统一解除，避免泄漏。
 *
 * 添加新 Channel 时：实现 [io.flutter.plugin.common.MethodChannel.MethodCallHandler] 并在此注册 + dispose。
 */
class NmPlatformPlugin : FlutterPlugin, ActivityAware {
    private var webAuth: NmWebAuthChannel? = null
    private var customTabs: CustomTabsAvailabilityChannel? = null
    private var appChannel: AppChannelChannel? = null
    private var device: NmDeviceChannel? = null
    private var store: NmStoreChannel? = null
    private var powerSave: NmPowerSaveChannel? = null
    private var sensitiveClipboard: NmSensitiveClipboardChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        val ctx = binding.applicationContext
        webAuth = NmWebAuthChannel(messenger, ctx)
        customTabs = CustomTabsAvailabilityChannel(messenger, ctx)
        appChannel = AppChannelChannel(messenger, ctx)
        device = NmDeviceChannel(messenger, ctx)
        store = NmStoreChannel(messenger)
        powerSave = NmPowerSaveChannel(messenger, ctx)
        sensitiveClipboard = NmSensitiveClipboardChannel(messenger, ctx)
    }

    /**
     * Disposes each handler before nulling it, so every handler is unregistered from the
     * messenger. The nulling then turns any later activity callbacks into no-ops.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        webAuth?.dispose()
        customTabs?.dispose()
        appChannel?.dispose()
        device?.dispose()
        store?.dispose()
        powerSave?.dispose()
        sensitiveClipboard?.dispose()
        webAuth = null
        customTabs = null
        appChannel = null
        device = null
        store = null
        powerSave = null
        sensitiveClipboard = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        webAuth?.attachActivity(binding.activity)
        store?.attachActivity(binding.activity)
    }

    /**
     * A configuration change is handled as a full detach, and
     * onReattachedToActivityForConfigChanges then injects the new Activity again.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        webAuth?.detachActivity()
        store?.detachActivity()
    }
}
