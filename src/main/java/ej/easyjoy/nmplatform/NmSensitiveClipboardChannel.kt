/*
 * Copies text to the clipboard for Dart, flags it as sensitive and clears it again after a delay.
 * Each copy gets a unique label. A main-thread Handler later runs clearIfStillOurs, which clears
 * only if the current clip still carries that label, so a newer copy made by the user or by
 * another call survives. The handler is registered on construction and removed by dispose.
 */
package ej.easyjoy.nmplatform

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.PersistableBundle

import java.util.UUID

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * MethodChannel `nm_platform/sensitive_clipboard`。
 *
 * 方法：
 * - `copy` arguments: { "text": String, "expireSeconds": Int(optional, seconds) }
 *   → true
 *
 * 行为：
 * - 将 text 写入剪贴板；
 * - 通过 [ClipDescription] extras 打 `android.content.extra.IS_SENSITIVE = true`
 *   让系统在剪贴板预览中打码；
 * - 延时 expireSeconds 秒（默认 120，最少 1）后尝试清除剪贴板：Android 9+ 调用 clearPrimaryClip，
 *   更低版本写入空文本。
 *
 * 注：为避免覆盖用户后续复制的新内容，只在剪贴板内容仍来自本次 copy 时才清除。
 */
class NmSensitiveClipboardChannel(
    messenger: BinaryMessenger,
    context: Context,
) : MethodChannel.MethodCallHandler {

    companion object {
        const val CHANNEL_NAME = "nm_platform/sensitive_clipboard"
        private const val EXTRA_IS_SENSITIVE_COMPAT = "android.content.extra.IS_SENSITIVE"
        private const val LABEL_PREFIX = "nm-sensitive-"
    }

    /**
     * Only the application context is kept, so the instance holds no Activity reference.
     */
    private val appContext: Context = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())
    private val methodChannel = MethodChannel(messenger, CHANNEL_NAME)

    init {
        methodChannel.setMethodCallHandler(this)
    }

    /**
     * Returns silently when there is no clip, no label or a different label. Any exception is also
     * swallowed, since nothing waits on the result.
     */
    private fun clearIfStillOurs(manager: ClipboardManager, expectedLabel: String) {
        try {
            val desc = manager.primaryClipDescription ?: return
            val label = desc.label?.toString() ?: return
            if (label != expectedLabel) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                manager.clearPrimaryClip()
            } else {
                // Below API 28 clearPrimaryClip is unavailable, so an empty plain-text clip with
                // an empty label overwrites the content instead.
                manager.setPrimaryClip(ClipData.newPlainText("", ""))
            }
        } catch (_: Exception) {
            /* noop */
        }
    }

    fun dispose() {
        methodChannel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "copy" -> {
                val text = call.argument<String>("text")
                if (text == null) {
                    result.error("bad_args", "text is required", null)
                    return
                }
                // A missing expireSeconds defaults to 120, and zero or negative values are raised
                // to 1. So 0 gives a 1000 ms delay and 120 gives 120000 ms.
                val expireSeconds = call.argument<Int>("expireSeconds") ?: 120
                val ttl = expireSeconds.coerceAtLeast(1)

                try {
                    val manager = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val label = LABEL_PREFIX + UUID.randomUUID().toString()
                    val clip = ClipData.newPlainText(label, text)

                    // 在 ClipDescription extras 中标记为敏感内容
                    val desc = clip.description
                    val extras = PersistableBundle()
                    extras.putBoolean(EXTRA_IS_SENSITIVE_COMPAT, true)
                    // The extras are attached before setPrimaryClip, so the sensitive flag travels
                    // with the clip handed to the system.
                    desc.extras = extras

                    manager.setPrimaryClip(clip)

                    handler.postDelayed({ clearIfStillOurs(manager, label) }, ttl * 1000L)
                    result.success(true)
                } catch (e: Exception) {
                    result.error("copy_failed", e.message, null)
                }
            }
            else -> result.notImplemented()
        }
    }
}
