/*
 * Exposes a Flutter MethodChannel whose one supported call, openCustomTab, launches a URL in a
 * Custom Tab, picking a browser package from a caller-supplied preference list. The handler is
 * registered as soon as the object is built, so calls can arrive before attachActivity; such
 * launches use the application context with a new-task flag. attachActivity and detachActivity
 * pair the channel with NmWebAuthBridge. dispose detaches and unregisters the handler, so it
 * should be the last call made on an instance.
 */
package ej.easyjoy.nmplatform

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import java.lang.ref.WeakReference

/**
 * `nm_web_auth` — opens URLs in Custom Tabs.
 *
 * Callbacks are routed through [NmWebAuthBridge], which only targets a channel with an
 * attached [Activity] (i.e. after [attachActivity]). A URL arriving while none is attached
 * is buffered in [NmWebAuthBridge] and delivered on the next [attachActivity].
 */
class NmWebAuthChannel(
    messenger: BinaryMessenger,
    private val appContext: Context,
) : MethodCallHandler {
    /**
     * Held weakly so the channel does not keep a finished Activity alive; a cleared reference
     * behaves as if the channel were detached.
     */
    private var activityRef: WeakReference<Activity>? = null
    private val methodChannel =
        MethodChannel(messenger, CHANNEL_NAME).apply {
            setMethodCallHandler(this@NmWebAuthChannel)
        }

    fun attachActivity(activity: Activity) {
        activityRef = WeakReference(activity)
        NmWebAuthBridge.activate(this)
    }

    fun detachActivity() {
        activityRef = null
        NmWebAuthBridge.deactivate(this)
    }

    fun dispose() {
        detachActivity()
        methodChannel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            METHOD_OPEN_CUSTOM_TAB -> {
                val url = call.argument<String>("url")
                // A missing list becomes empty, which leaves only the default-browser fallback in
                // findTargetBrowserPackageName.
                val packageOrder = call.argument<List<String>>("packageOrder") ?: emptyList()
                if (url.isNullOrEmpty()) {
                    result.error("ARG", "url is null/empty", null)
                    return
                }
                try {
                    openCustomTab(url, packageOrder)
                    result.success(true)
                } catch (e: Exception) {
                    // Launch exceptions, such as no activity able to handle the URL, are returned
                    // to Dart as OPEN_FAILED with the exception message.
                    result.error("OPEN_FAILED", e.message, null)
                }
            }

            else -> result.notImplemented()
        }
    }

    private fun openCustomTab(url: String, packageOrder: List<String>) {
        val activity = activityRef?.get()
        val context: Context = activity ?: appContext
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder.build()
        if (activity != null) {
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        } else {
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            customTabsIntent.intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
        }
        // When this returns null, no package is pinned and the system chooses the handler.
        findTargetBrowserPackageName(context, packageOrder)?.let { pkg ->
            customTabsIntent.intent.setPackage(pkg)
        }
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }

    private fun findTargetBrowserPackageName(
        context: Context,
        packageOrder: List<String>,
    ): String? {
        // Try explicit list first.
        val exact = packageOrder.firstOrNull { isSupportCustomTabs(context, it) }
        if (exact != null) return exact
        // If the default browser doesn't provide Custom Tabs, fall back to Chrome.
        if (CustomTabsClient.getPackageName(context, emptyList()) == null) {
            if (isSupportCustomTabs(context, "com.android.chrome")) return "com.android.chrome"
        }
        return null
    }

    private fun isSupportCustomTabs(context: Context, packageName: String): Boolean {
        return try {
            // Passing ignoreDefault = true limits the check to the single named package, so
            // equality means that package is installed and offers a Custom Tabs service.
            CustomTabsClient.getPackageName(context, listOf(packageName), true) ==
                packageName
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Sends the callback URL to Dart; called from [NmWebAuthBridge].
     */
    fun sendCallback(url: String) {
        methodChannel.invokeMethod(METHOD_ON_CALLBACK, url)
    }

    companion object {
        const val CHANNEL_NAME = "flutter.nm_web_auth"
        const val METHOD_OPEN_CUSTOM_TAB = "openCustomTab"
        const val METHOD_ON_CALLBACK = "onCallback"
    }
}
