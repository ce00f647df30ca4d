/*
 * Starts MainActivity under Robolectric and calls each Flutter method channel as Dart would,
 * checking the value, error code or not-implemented reply of each; it also creates an ad platform
 * view.
 */
package ej.easyjoy.easynote.cn

import android.os.Looper
import ej.easyjoy.easynote.cn.ad.AdPlatformView
import ej.easyjoy.easynote.cn.ad.AdPlatformViewFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun everyPluginAnswersOnItsChannel() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val engine = activity.flutterEngine
        val dart = engine.dartExecutor

        assertEquals("default", dart.callFromDart("flutter.app_channel", "getAppChannel", null).value)
        // An empty argument map lacks what convert needs, so the reply is the bad_args error
        // rather than a value.
        assertEquals("bad_args", dart.callFromDart("nicenote/heic_jpeg", "convert", emptyMap<String, Any>()).errorCode)
        assertEquals(0, dart.callFromDart("flutter.backup_method_channel", "method_backup_stop", null).value)
        val state = dart.callFromDart("nn_note_widget", "method_widget_get_state", null).value as Map<*, *>
        assertEquals(0, state["freeInstances"])
        assertEquals(false, dart.callFromDart("flutter.ad_channel", "shouldShowAd", null).value)

        // Creating the view through the engine's registry shows that the factory is registered
        // under VIEW_TYPE.
        val view = engine.platformViewsController.registry
            .createView(AdPlatformViewFactory.VIEW_TYPE, activity, 7, mapOf("kind" to "banner"))
        assertTrue(view is AdPlatformView)
        // Runs work the view posted to the main looper, so any failure surfaces inside the test.
        shadowOf(Looper.getMainLooper()).idle()

        // An unknown method name gets the not-implemented reply instead of an error.
        val unknown = dart.callFromDart("flutter.app_channel", "noSuchMethod", null)
        assertTrue(unknown.notImplemented)
        assertFalse(dart.callFromDart("nm_platform/power_save", "isPowerSaveMode", null).value as Boolean)
    }
}
