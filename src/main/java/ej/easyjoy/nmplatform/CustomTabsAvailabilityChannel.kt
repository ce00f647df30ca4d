package ej.easyjoy.nmplatform

import android.content.Context

import rb.n_2

import xa.b_2
import xa.i_2
import xa.j_2

/** MethodChannel name `flutter.custom_tabs_availability` — method `hasCustomTabsBrowser`. */
class CustomTabsAvailabilityChannel(messenger: b_2, private val context: Context) : j_2.c_2 {
    companion object {
        const val CHANNEL_NAME = "flutter.custom_tabs_availability"
        const val METHOD_HAS_CUSTOM_TABS_BROWSER = "hasCustomTabsBrowser"
    }

    private val methodChannel: j_2 = j_2(messenger, CHANNEL_NAME)

    init {
        methodChannel.e(this)
    }

    /**
     * Any exception reports true, so a failed probe errs toward availability rather than hiding
     * the option.
     */
    private fun hasCustomTabsBrowser(packageOrder: List<String>): Boolean {
        return try {
            // Packages are checked in the given order and the first match short-circuits; the
            // fallback check runs only when none matches.
            if (packageOrder.any { isSupportCustomTabs(it) }) return true
            p.b_2.a(context, n_2.h()) != null
        } catch (_: Exception) {
            true
        }
    }

    private fun isSupportCustomTabs(packageName: String): Boolean {
        return try {
            // Only an exact match with the requested package name counts; a lookup error counts as
            // unsupported.
            p.b_2.b(context, n_2.b(packageName), true) == packageName
        } catch (_: Exception) {
            false
        }
    }

    fun dispose() {
        methodChannel.e(null)
    }

    override fun onMethodCall(call: i_2, result: j_2.d_2) {
        when (call.a) {
            METHOD_HAS_CUSTOM_TABS_BROWSER -> {
                @Suppress("UNCHECKED_CAST")
                val packageOrder = (call.a("packageOrder") as List<String>?) ?: n_2.h()
                result.a(hasCustomTabsBrowser(packageOrder))
            }

            else -> result.c()
        }
    }
}
