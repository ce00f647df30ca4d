package ej.easyjoy.nmplatform

import sa.c_2

/**
 * Android 插件入口。
 *
 * 职责：
 * - 在 `onAttachedToEngine` 中把各类 MethodChannel 的 handler 注册到当前 engine 的 BinaryMessenger。
 * - 在 `onAttachedToActivity` 把当前 Activity 注入 WebAuth 与 Store 通道。
 * - 在 `onDetachedFromEngine` 统一解除，避免泄漏。
 *
 * 添加新 Channel 时：实现 [xa.j_2.c_2] 并在此注册 + dispose。
 */
class NmPlatformPlugin : ra.a_2, sa.a_2 {
    private var webAuth: NmWebAuthChannel? = null
    private var customTabs: CustomTabsAvailabilityChannel? = null
    private var appChannel: AppChannelChannel? = null
    private var device: NmDeviceChannel? = null
    private var store: NmStoreChannel? = null
    private var powerSave: NmPowerSaveChannel? = null
    private var sensitiveClipboard: NmSensitiveClipboardChannel? = null

    /**
     * Each channel is created once per engine attach and wires itself up in its own init, so
     * nothing more is needed here.
     */
    override fun onAttachedToEngine(binding: ra.a_2.b_2) {
        val messenger = binding.b()
        val ctx = binding.a()
        webAuth = NmWebAuthChannel(messenger, ctx)
        customTabs = CustomTabsAvailabilityChannel(messenger, ctx)
        appChannel = AppChannelChannel(messenger, ctx)
        device = NmDeviceChannel(messenger, ctx)
        store = NmStoreChannel(messenger)
        powerSave = NmPowerSaveChannel(messenger, ctx)
        sensitiveClipboard = NmSensitiveClipboardChannel(messenger, ctx)
    }

    /**
     * Disposes before clearing the fields so each channel can undo its own setup; nulling them
     * makes a repeated detach harmless and lets a later attach start fresh.
     */
    override fun onDetachedFromEngine(binding: ra.a_2.b_2) {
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

    /**
     * Only the web-auth and store channels need an Activity; the others take just the engine
     * context.
     */
    override fun onAttachedToActivity(binding: c_2) {
        webAuth?.attachActivity(binding.activity)
        store?.attachActivity(binding.activity)
    }

    /**
     * A configuration change is handled as a full detach followed by a reattach, so the channels
     * drop the old Activity before the new one arrives.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: c_2) {
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivity() {
        webAuth?.detachActivity()
        store?.detachActivity()
    }
}
