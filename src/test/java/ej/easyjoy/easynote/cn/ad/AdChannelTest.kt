/*
 * Drives the Flutter ad channel of a Robolectric-built MainActivity the way Dart would: each call
 * goes through the engine's Dart executor, and then the main looper is idled so the platform side
 * can answer. The first-ad time in the default shared preferences decides whether ads may show.
 * ready() backdates that time past GRACE and then runs initAd, which the later tests need before
 * any ad loads. Events the platform sends back on the same channel are flattened by events() into
 * kind:event:viewId strings, so whole sequences can be compared. The init block clears
 * process-wide static state before the activity is built.
 */
package ej.easyjoy.easynote.cn.ad

import android.content.Context
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdSdk
import ej.amusement.AdFragment
import ej.easyjoy.easynote.cn.MainActivity
import ej.easyjoy.easynote.cn.WidgetOpenActivity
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
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AdChannelTest {
    private val app = RuntimeEnvironment.getApplication()

    init {
        // The ad manager and the SDK live as long as the process, which outlives a test here.
        ReflectionHelpers.setStaticField(AdManager::class.java, "instance", null)
        ReflectionHelpers.setStaticField(TTAdSdk::class.java, "started", false)
    }

    /**
     * This must stay below the init block, because Kotlin runs initializers in source order; that
     * way the statics are cleared before MainActivity starts.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val dart = activity.flutterEngine.dartExecutor

    /**
     * Sends a channel method and then drains the main looper, so replies and events posted back to
     * the main thread have arrived before the returned Reply is inspected.
     */
    private fun ad(method: String, arguments: Any? = null): DartExecutor.Reply =
        dart.callFromDart("flutter.ad_channel", method, arguments).also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Writes first_ad_time as now minus millisAgo into the app's default preferences file; commit
     * is synchronous, so the next channel call already sees the value.
     */
    private fun firstAdTime(millisAgo: Long) =
        app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE).edit()
            .putLong("first_ad_time", System.currentTimeMillis() - millisAgo).commit()

    private fun ready() {
        // Stores a time one minute beyond the window, 259,200,000 + 60,000 ms ago, and requires
        // initAd to answer true; the tests rely on this state before loading any ad.
        firstAdTime(GRACE + 60_000)
        assertEquals(true, ad("initAd").value)
    }

    /**
     * Lists every message the platform sent to Dart on the ad channel, in order; an interstitial
     * carries viewId -1, as the assertions below show.
     */
    private fun events() = dart.sentToDart("flutter.ad_channel").map {
        val event = it.arguments as Map<*, *>
        "${event["kind"]}:${event["event"]}:${event["viewId"]}"
    }

    @Test
    fun shouldShowAdWaitsOutTheGraceWindowAndHidesForVip() {
        // With nothing stored yet, the answer is false.
        assertEquals(false, ad("shouldShowAd").value)
        // One minute short of the grace window still hides ads, and one minute past it shows them.
        firstAdTime(GRACE - 60_000)
        assertEquals(false, ad("shouldShowAd").value)
        firstAdTime(GRACE + 60_000)
        assertEquals(true, ad("shouldShowAd").value)
        // setVipHideAd true hides ads again, and a non-Boolean argument such as "yes" is treated
        // as not hiding them.
        ad("setVipHideAd", true)
        assertEquals(false, ad("shouldShowAd").value)
        ad("setVipHideAd", "yes")
        assertEquals(true, ad("shouldShowAd").value)
    }

    @Test
    fun initAdStartsTheSdkOnlyAfterTheGraceWindow() {
        // Inside the grace window, initAd answers false and leaves the SDK unstarted.
        assertEquals(false, ad("initAd").value)
        assertFalse(TTAdSdk.isSdkReady())
        ready()
        assertTrue(TTAdSdk.isSdkReady())
        // This call is sent without idling the looper, yet its value is already true, so a
        // repeated initAd after readiness answers synchronously.
        val again = dart.callFromDart("flutter.ad_channel", "initAd", null)
        assertEquals(true, again.value)
    }

    @Test
    fun interstitialEventsReachDart() {
        // Before initAd the request is still answered, and its failure reaches Dart as a single
        // error event.
        assertTrue(ad("showInterstitial").answered)
        assertEquals(listOf("interstitial:error:-1"), events())

        ready()
        // This time the reply is read before idling: it is already answered with null, while the
        // ad itself only appears once the looper runs.
        val reply = dart.callFromDart("flutter.ad_channel", "showInterstitial", null)
        assertTrue(reply.answered)
        assertNull(reply.value)
        shadowOf(Looper.getMainLooper()).idle()
        // The interstitial is taken as the last child added to the content view; clicking it
        // reports click, and clicking its child at index 1 closes it.
        val shown = activity.findViewById<ViewGroup>(android.R.id.content)!!.let { it.getChildAt(it.childCount - 1) as ViewGroup }
        shown.performClick()
        shown.getChildAt(1).performClick()
        // Events accumulate over the whole test, so the earlier error stays first.
        assertEquals(
            listOf("error", "load", "show", "click", "close").map { "interstitial:$it:-1" },
            events(),
        )
        // Closing removes the interstitial from the window.
        assertFalse(shown.isAttachedToWindow)
    }

    @Test
    fun bannerAndNativeViewsShowTheAdAndReportIt() {
        ready()
        // Each kind gets its own view id, so its events can be picked out by the :viewId suffix.
        for ((viewId, kind) in listOf(1 to "banner", 2 to "native")) {
            // Creates the view through the engine's platform view registry with a creation-params
            // map, as a Flutter platform view would be created.
            val view = activity.flutterEngine.platformViewsController.registry
                .createView(AdPlatformViewFactory.VIEW_TYPE, activity, viewId, mapOf("kind" to kind))
            shadowOf(Looper.getMainLooper()).idle()
            // The platform view is a FrameLayout whose first child is the ad panel; clicking the
            // panel reports click, and its child at index 1 closes the ad and empties the
            // container.
            val container = view.view as FrameLayout
            val panel = container.getChildAt(0) as ViewGroup
            panel.performClick()
            // The most recent load event also carries a height, which is 60f for both kinds.
            val loaded = dart.sentToDart("flutter.ad_channel").last { (it.arguments as Map<*, *>)["event"] == "load" }
            assertEquals(60f, (loaded.arguments as Map<*, *>)["height"])
            panel.getChildAt(1).performClick()
            assertEquals(0, container.childCount)
            assertEquals(listOf("load", "show", "click", "close").map { "$kind:$it:$viewId" }, events().filter { it.endsWith(":$viewId") })
        }
        // An unknown kind gets no ad and reports error for its view id at once, without any
        // idling.
        val unknown = activity.flutterEngine.platformViewsController.registry
            .createView(AdPlatformViewFactory.VIEW_TYPE, activity, 3, mapOf("kind" to "video"))
        assertEquals("video:error:3", events().last())

        // Null creation params fall back to a banner, so the container holds one child after
        // loading.
        val banner = activity.flutterEngine.platformViewsController.registry
            .createView(AdPlatformViewFactory.VIEW_TYPE, activity, 4, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, (banner.view as ViewGroup).childCount)
        // Disposing the banner removes its ad from the container.
        banner.dispose()
        unknown.dispose()
        assertEquals(0, (banner.view as ViewGroup).childCount)
    }

    @Test
    fun adFragmentFillsItsSlotsOnlyWhenAdsMayShow() {
        // Each call builds a fresh WidgetOpenActivity with a new AdFragment in its content view,
        // so the result reflects the ad state at that moment: the child counts of three ad
        // containers plus the banner container.
        fun slots(): List<Int> {
            val host = Robolectric.buildActivity(WidgetOpenActivity::class.java).setup().get()
            val fragment = AdFragment()
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            shadowOf(Looper.getMainLooper()).idle()
            val binding = fragment.binding
            return listOf(binding.adContainer1, binding.adContainer2, binding.adContainer3, binding.bannerAdContainer).map { it.childCount }
        }
        // Before ready() no slot gets a view; after it, each of the four slots gets exactly one.
        assertEquals(listOf(0, 0, 0, 0), slots())
        ready()
        assertEquals(listOf(1, 1, 1, 1), slots())
    }

    private companion object {
        /**
         * Three days in milliseconds: 3 × 24 × 3600 × 1000 = 259,200,000.
         */
        const val GRACE = 3L * 24 * 3600 * 1000
    }
}
