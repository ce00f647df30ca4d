package ej.easyjoy.easynote.cn

import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app: launches MainActivity under Robolectric with the stand-in Flutter engine, plays
 * the Dart side for a few calls and prints the replies. Not a test (Surefire's default includes
 * skip it): run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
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
            shadowOf(Looper.getMainLooper()).idle()
            val answer = when {
                reply.notImplemented -> "not implemented"
                reply.errorCode != null -> "error ${reply.errorCode}: ${reply.errorMessage}"
                else -> reply.value.toString()
            }
            println("$channel $method -> $answer")
        }
    }
}
