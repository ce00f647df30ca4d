/*
 * Tells Dart, through hasCustomTabsBrowser on flutter.custom_tabs_availability, whether a browser
 * that supports Custom Tabs is installed. The packages in the Dart argument packageOrder are
 * probed one by one first. If none of them matches, any Custom Tabs provider counts. The handler
 * is live from construction until dispose.
 */
package ej.easyjoy.nmplatform

import android.content.Context

import androidx.browser.customtabs.CustomTabsClient

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** MethodChannel name `flutter.custom_tabs_availability` — method `hasCustomTabsBrowser`. */
class CustomTabsAvailabilityChannel(messenger: BinaryMessenger, private val context: Context) : MethodChannel.MethodCallHandler {
    companion object {
        const val CHANNEL_NAME = "flutter.custom_tabs_availability"
        const val METHOD_HAS_CUSTOM_TABS_BROWSER = "hasCustomTabsBrowser"
    }

    private val methodChannel: MethodChannel = MethodChannel(messenger, CHANNEL_NAME)

    init {
        methodChannel.setMethodCallHandler(this)
    }

    private fun hasCustomTabsBrowser(packageOrder: List<String>): Boolean {
        return try {
            // Stops at the first listed package that supports Custom Tabs. An empty list falls
            // straight through to the general query on the next line.
            if (packageOrder.any { isSupportCustomTabs(it) }) return true
            CustomTabsClient.getPackageName(context, emptyList()) != null
        } catch (_: Exception) {
            // A failure is reported as true, so callers then assume a browser exists.
            true
        }
    }

    private fun isSupportCustomTabs(packageName: String): Boolean {
        return try {
            // Asks for a provider among just this one package, ignoring the default browser, and
            // accepts only an exact echo of the same name.
            CustomTabsClient.getPackageName(context, listOf(packageName), true) == packageName
        } catch (_: Exception) {
            false
        }
    }

    fun dispose() {
        methodChannel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            METHOD_HAS_CUSTOM_TABS_BROWSER -> {
                val packageOrder = call.argument<List<String>>("packageOrder") ?: emptyList()
                result.success(hasCustomTabsBrowser(packageOrder))
            }

            else -> result.notImplemented()
        }
    }
}
