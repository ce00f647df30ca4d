/*
 * Keeps lock state as process-wide static fields in the companion, so a change made from one
 * screen is seen by all. The fields have no locking and return to their defaults when the process
 * restarts.
 */
package ej.xnote.ui.base

import android.content.Intent

/**
 * A screen behind the app's fingerprint lock. The flags record how the user left or came back to
 * the app, so the lock knows whether to ask again.
 */
open class BaseCheckFingerPrintActivity : BaseThemeActivity() {

    /** Finishes this screen with [code] and [intent] as its result. */
    fun finishWithResult(intent: Intent?, code: Int) {
        // The result is set before finish so the calling screen receives it.
        setResult(code, intent)
        finish()
    }

    companion object {
        @JvmStatic
        var homeClick = false

        @JvmStatic
        var recentClick = false

        @JvmStatic
        var showFingerPrint = true

        @JvmStatic
        var updateAndNoNeedCheckFingerprint = false

        /** Set while the user is sent to another app (such as a payment) and comes back. */
        private var skipCheck = false

        @JvmStatic
        fun setSkipFingerPrintCheck(skip: Boolean) {
            skipCheck = skip
        }
    }
}
