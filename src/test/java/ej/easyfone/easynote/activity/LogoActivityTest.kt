/*
 * Drives the splash under Robolectric through four starts: first launch with consent, a decline, a
 * later launch with consent stored, and a start that is not the task root. Consent shows up in the
 * "first" preference and in the static WeChat handle. Each test gets fresh preferences but the
 * handle carries over, so the constructor clears it.
 */
package ej.easyfone.easynote.activity

import android.content.Context
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import ej.easyfone.easynote.Utils.StorageDirs
import ej.easyjoy.common.base.PrivacyDialogFragment
import ej.easyjoy.easynote.cn.MainActivity
import ej.easyjoy.easynote.cn.R
import ej.xnote.RecordApplication
import ej.xnote.manager.QuickSignInManager
import ej.xnote.ui.settings.PrivacyActivity
import ej.xnote.ui.settings.UserAgreementActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LogoActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val settings = app.getSharedPreferences(LogoActivity.EASY_NOTE_SETTING, Context.MODE_PRIVATE)

    init {
        QuickSignInManager.wxApi = null
    }

    /** Starts the app as the launcher does: its launch intent resolves to the splash. */
    private fun start(): LogoActivity {
        // Resolving through the launcher entry makes the test fail if the manifest stops launching
        // the splash.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(LogoActivity::class.java.name, launch.component!!.className)
        // setup takes the activity through create, start, post-create, resume and visible, so the
        // dialog is already showing on return.
        return Robolectric.buildActivity(LogoActivity::class.java, launch).setup().get()
    }

    /**
     * The dialog is added under an empty tag; null means none was shown.
     */
    private fun dialog(activity: LogoActivity) =
        activity.supportFragmentManager.findFragmentByTag("") as PrivacyDialogFragment?

    /** Lets the folder work run and the jump's short delay pass; returns what the splash opened. */
    private fun jumped(activity: LogoActivity): String? {
        // Up to 100 rounds, each moving the looper clock 100 ms and sleeping 10 ms of real time
        // for background threads: about ten simulated seconds before returning null.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(activity).nextStartedActivity?.let { return it.component!!.className }
            Thread.sleep(10)
        }
        return null
    }

    @Test
    fun firstLaunchAsksConsentThenStartsTheApp() {
        val activity = start()
        val dialog = dialog(activity)!!.requireView()
        assertEquals(app.getString(R.string.app_name_checker), dialog.findViewById<TextView>(R.id.title_view)!!.text.toString())
        val message = dialog.findViewById<TextView>(R.id.message_view)!!
        // Sorted by where each span starts, so the first link is the one earlier in the text.
        val links = (message.text as Spanned).let { text ->
            text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        }
        assertEquals(2, links.size)
        links[0].onClick(message)
        assertEquals(PrivacyActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        links[1].onClick(message)
        assertEquals(UserAgreementActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // A single confirm must do all of this: store the flag as 1 and a positive show time,
        // register WeChat, open MainActivity after the delay, create the storage folder and finish
        // the splash.
        dialog.findViewById<TextView>(R.id.confirm_button)!!.performClick()
        assertEquals(1, settings.getInt("first", 0))
        assertTrue(settings.getLong("permission_show_time", 0) > 0)
        assertNotNull(QuickSignInManager.wxApi)
        assertEquals(MainActivity::class.java.name, jumped(activity))
        assertTrue(File(StorageDirs.subDir).isDirectory)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun declineFinishesWithoutConsent() {
        val activity = start()
        // Declining closes the splash yet leaves the flag at its default 0 and WeChat
        // unregistered.
        dialog(activity)!!.requireView().findViewById<TextView>(R.id.cancel_button)!!.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(0, settings.getInt("first", 0))
        assertNull(QuickSignInManager.wxApi)
    }

    @Test
    fun aLaterLaunchSkipsTheDialogAndTheSkipButtonJumpsAtOnce() {
        // commit writes synchronously, so the flag is stored before onCreate reads it.
        settings.edit().putInt("first", 1).commit()
        // At start, earlier consent registers the SDKs.
        RecordApplication.getInstance().onCreate()
        assertNotNull(QuickSignInManager.wxApi)

        val activity = start()
        assertNull(dialog(activity))
        activity.findViewById<android.view.View>(R.id.custom_skip_button)!!.performClick()
        // The skip button jumps without the delay, so one idle is enough instead of the polling
        // used after consent.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun notTheTaskRootFinishesAtOnce() {
        val controller = Robolectric.buildActivity(LogoActivity::class.java)
        // Set before setup so onCreate already sees it; the splash then finishes without showing
        // the dialog.
        shadowOf(controller.get()).setIsTaskRoot(false)
        val activity = controller.setup().get()
        assertTrue(activity.isFinishing)
        assertNull(dialog(activity))
    }
}
