/*
 * Exercises the platform channels that MainActivity's Flutter engine registers, calling each one
 * as Dart would and idling the main looper so replies, broadcasts and timers run. Robolectric
 * shadows of the package manager, settings, power manager and clipboard set up the device state
 * each channel reads. sentToDart shows what the platform pushed back, and each test starts its own
 * activity.
 */
package ej.easyjoy.nmplatform

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import androidx.browser.customtabs.CustomTabsService
import ej.easyjoy.easynote.cn.MainActivity
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NmPlatformChannelsTest {
    /**
     * A getter, so every use fetches the application of the test being run.
     */
    private val app: Context get() = RuntimeEnvironment.getApplication()

    private fun start(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * Extension that sends a call and drains the main looper before returning the Reply.
     */
    private fun DartExecutor.call(channel: String, method: String, arguments: Any? = null): DartExecutor.Reply {
        val reply = callFromDart(channel, method, arguments)
        shadowOf(Looper.getMainLooper()).idle()
        return reply
    }

    /**
     * Makes a package look like a browser with Custom Tabs support: it resolves a plain http VIEW
     * intent and exposes a service handling the Custom Tabs connection action.
     */
    private fun installBrowser(packageName: String) {
        val pm = shadowOf(app.packageManager)
        val browser = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                this.packageName = packageName
                name = "$packageName.Browser"
                applicationInfo = ApplicationInfo().apply { this.packageName = packageName }
            }
        }
        pm.addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), browser)
        pm.addServiceIfNotPresent(ComponentName(packageName, "$packageName.TabsService"))
        pm.addIntentFilterForService(
            ComponentName(packageName, "$packageName.TabsService"),
            IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION),
        )
    }

    @Test
    fun appChannelReadsTheManifestValueElseDefault() {
        val dart = start().get().flutterEngine.dartExecutor
        // With no CHANNEL_VALUE meta-data, the channel answers "default".
        assertEquals("default", dart.call("flutter.app_channel", "getAppChannel").value)

        // The meta-data is changed in place on the package info the shadow holds, and the next
        // call sees the change without a restart.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!
        info.metaData = Bundle().apply { putString("CHANNEL_VALUE", "huawei") }
        assertEquals("huawei", dart.call("flutter.app_channel", "getAppChannel").value)
        // A value made only of spaces counts as blank and falls back to "default".
        info.metaData = Bundle().apply { putString("CHANNEL_VALUE", "  ") }
        assertEquals("default", dart.call("flutter.app_channel", "getAppChannel").value)
    }

    @Test
    fun customTabsAvailabilityFollowsTheInstalledBrowsers() {
        val dart = start().get().flutterEngine.dartExecutor
        // packageOrder lists the browser packages to consider, in order of preference.
        val order = mapOf("packageOrder" to listOf("com.android.chrome"))
        // With nothing installed the answer is false, and after the listed package is installed it
        // is true.
        assertEquals(false, dart.call("flutter.custom_tabs_availability", "hasCustomTabsBrowser", order).value)
        installBrowser("com.android.chrome")
        assertEquals(true, dart.call("flutter.custom_tabs_availability", "hasCustomTabsBrowser", order).value)
    }

    @Test
    fun openCustomTabTargetsTheListedBrowser() {
        val activity = start().get()
        val dart = activity.flutterEngine.dartExecutor
        installBrowser("org.mozilla.firefox")
        // The URL opens in the listed package, and the intent carries the Custom Tabs session
        // extra.
        val reply = dart.call(
            "flutter.nm_web_auth", "openCustomTab",
            mapOf("url" to "https://example.com/login", "packageOrder" to listOf("org.mozilla.firefox")),
        )
        assertEquals(true, reply.value)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("https://example.com/login", opened.dataString)
        assertEquals("org.mozilla.firefox", opened.`package`)
        assertTrue(opened.hasExtra("android.support.customtabs.extra.SESSION"))

        // An empty url is rejected with error code ARG.
        assertEquals("ARG", dart.call("flutter.nm_web_auth", "openCustomTab", mapOf("url" to "")).errorCode)
    }

    @Test
    fun theWebAuthRedirectReachesDartOnCreateAndAsANewIntent() {
        // Builds a VIEW intent for the app's own redirect scheme, with the code telling the two
        // deliveries apart.
        val redirect = { code: Int -> Intent(Intent.ACTION_VIEW, Uri.parse("ej.easyjoy.easynote.cn://auth?code=$code")) }
        val controller = Robolectric.buildActivity(MainActivity::class.java, redirect(1)).setup()
        val dart = controller.get().flutterEngine.dartExecutor
        // The redirect that started the activity reaches Dart as onCallback, carrying the full URI
        // string.
        assertEquals(listOf("onCallback" to "ej.easyjoy.easynote.cn://auth?code=1"), dart.sentToDart("flutter.nm_web_auth").map { it.method to it.arguments })

        // A later redirect arrives as a new intent and is appended, so both URIs are listed in
        // order.
        controller.newIntent(redirect(2))
        assertEquals(
            listOf("ej.easyjoy.easynote.cn://auth?code=1", "ej.easyjoy.easynote.cn://auth?code=2"),
            dart.sentToDart("flutter.nm_web_auth").map { it.arguments },
        )
        controller.destroy()
    }

    @Test
    fun deviceChannelGivesTheAndroidId() {
        // The channel reads android_id through Settings.System, which devices redirect to Secure for
        // this moved key; Robolectric keeps the two tables apart, so the id is put where it reads.
        Settings.System.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        val dart = start().get().flutterEngine.dartExecutor
        assertEquals("a1b2c3d4", dart.call("nm_platform/device", "getAndroidId").value)
    }

    @Test
    fun powerSaveModeIsReadAndItsChangeSentToDart() {
        val dart = start().get().flutterEngine.dartExecutor
        // The shadow power manager starts outside power-save mode.
        assertEquals(false, dart.call("nm_platform/power_save", "isPowerSaveMode").value)

        // The change reaches Dart only through the system broadcast, which is sent here by hand
        // and delivered when the looper idles.
        shadowOf(app.getSystemService(PowerManager::class.java)!!).setIsPowerSaveMode(true)
        app.sendBroadcast(Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, dart.call("nm_platform/power_save", "isPowerSaveMode").value)
        val sent = dart.sentToDart("nm_platform/power_save")
        // Exactly one onPowerSaveModeChanged event, carrying true, was pushed to Dart.
        assertEquals(listOf("onPowerSaveModeChanged" to true), sent.map { it.method to it.arguments })
    }

    @Test
    fun sensitiveCopyIsMarkedAndClearedOnlyWhileStillOurs() {
        val dart = start().get().flutterEngine.dartExecutor
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!

        // copy puts the text on the primary clip with the IS_SENSITIVE extra on its description,
        // and schedules a clear after expireSeconds.
        assertEquals(true, dart.call("nm_platform/sensitive_clipboard", "copy", mapOf("text" to "secret", "expireSeconds" to 5)).value)
        assertEquals("secret", clipboard.primaryClip!!.getItemAt(0).text)
        assertTrue(clipboard.primaryClipDescription!!.extras!!.getBoolean("android.content.extra.IS_SENSITIVE"))
        // Advancing the looper clock by the full 5 seconds runs the clear, which leaves no primary
        // clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertFalse(clipboard.hasPrimaryClip())

        dart.call("nm_platform/sensitive_clipboard", "copy", mapOf("text" to "secret", "expireSeconds" to 5))
        // If the user copies something else first, the timer leaves the new clip in place.
        clipboard.setPrimaryClip(ClipData.newPlainText("user", "mine"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals("mine", clipboard.primaryClip!!.getItemAt(0).text)

        // A copy without text fails with bad_args, and an unknown method is answered as not
        // implemented.
        assertEquals("bad_args", dart.call("nm_platform/sensitive_clipboard", "copy", mapOf("expireSeconds" to 5)).errorCode)
        assertTrue(dart.call("nm_platform/sensitive_clipboard", "paste").notImplemented)
    }

    @Test
    fun storeChannelNeedsAnActivity() {
        val controller = start()
        val dart = controller.get().flutterEngine.dartExecutor
        // After the plugins are detached from the activity, the store channel answers no_activity
        // instead of opening anything.
        controller.get().flutterEngine.plugins.detachFromActivity()
        assertEquals("no_activity", dart.call("nm_platform/store", "openUpdatePage").errorCode)
    }
}
