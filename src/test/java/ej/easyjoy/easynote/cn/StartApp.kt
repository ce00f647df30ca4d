/*
 * Runs the real start path and prints each step instead of asserting, so the first exception marks
 * where it broke. Each step feeds the next: the launch intent builds the splash, and confirming
 * consent makes the splash start an intent. That intent builds the MainActivity whose engine
 * answers the Dart calls.
 */
package ej.easyjoy.easynote.cn

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import ej.easyjoy.common.base.PrivacyDialogFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app as a user does: resolves the package's launch intent, launches that activity (the
 * splash), confirms the first-launch consent dialog, lets the splash's delay pass, launches the
 * MainActivity intent it started, plays the Dart side for a few calls and prints what it saw at
 * each step. Not a test (Surefire's default includes skip it): run it with
 * `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("Launcher: ${launch.component!!.className}")
        // The class name comes from the intent at run time, so the walk follows whatever the
        // manifest launches. The cast assumes a FragmentActivity, which the dialog lookup needs.
        @Suppress("UNCHECKED_CAST")
        val splashClass = Class.forName(launch.component!!.className) as Class<FragmentActivity>
        val splash = Robolectric.buildActivity(splashClass, launch).setup().get()
        // The cast throws if no fragment has the empty tag, as happens when consent was stored
        // before.
        val consent = splash.supportFragmentManager.findFragmentByTag("") as PrivacyDialogFragment
        println("Consent dialog: ${consent.requireView().findViewById<TextView>(R.id.title_view).text}")
        consent.requireView().findViewById<TextView>(R.id.confirm_button).performClick()
        println("Consent confirmed")

        var next: Intent? = null
        // Same polling as the splash test: up to 100 rounds of 100 ms looper time, stopping at the
        // first started activity; next!! throws if none came.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            next = shadowOf(splash).nextStartedActivity
            if (next != null) break
            Thread.sleep(10)
        }
        println("The splash started: ${next!!.component!!.className}")
        // Built from the splash's own intent, so MainActivity gets the extras it would get on a
        // device.
        val activity = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val dart = activity.flutterEngine.dartExecutor
        val calls = listOf(
            Triple("flutter.app_channel", "getAppChannel", null),
            Triple("nm_platform/power_save", "isPowerSaveMode", null),
            Triple("flutter.ad_channel", "shouldShowAd", null),
            Triple("nn_note_widget", "method_widget_get_state", null),
        )
        println("MainActivity started: ${activity.javaClass.name}")
        for ((channel, method, arguments) in calls) {
            val reply = dart.callFromDart(channel, method, arguments)
            // Idling after each call lets work posted to the main thread finish before the reply
            // is read.
            shadowOf(Looper.getMainLooper()).idle()
            // Not-implemented is checked first, then an error code, otherwise the value, e.g.
            // "flutter.ad_channel shouldShowAd -> false" on a fresh install.
            val answer = when {
                reply.notImplemented -> "not implemented"
                reply.errorCode != null -> "error ${reply.errorCode}: ${reply.errorMessage}"
                else -> reply.value.toString()
            }
            println("$channel $method -> $answer")
        }
    }
}
