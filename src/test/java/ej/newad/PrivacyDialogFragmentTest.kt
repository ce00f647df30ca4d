/*
 * Shows the privacy dialog fragment over a real activity and checks its welcome title, which
 * includes the app name. It also checks that the message carries exactly two clickable links, in
 * text order, opening the privacy policy and user agreement screens. Finally it checks that the
 * confirm and cancel buttons report true and false to the confirm listener.
 */
package ej.newad

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import ej.easyjoy.easynote.cn.R
import ej.easyjoy.easynote.cn.WidgetOpenActivity
import ej.xnote.ui.settings.PrivacyActivity
import ej.xnote.ui.settings.UserAgreementActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyDialogFragmentTest {
    @Test
    fun titleLinksAndButtons() {
        val host = Robolectric.buildActivity(WidgetOpenActivity::class.java).setup().get()
        val answers = ArrayList<Boolean>()
        val dialog = PrivacyDialogFragment().apply { setOnConfirmListener { answers.add(it) } }
        dialog.show(host.supportFragmentManager, "privacy")
        // show() only schedules the fragment transaction; idling the main looper commits it so the
        // dialog's views exist before binding is read.
        shadowOf(Looper.getMainLooper()).idle()
        val binding = dialog.binding

        assertEquals("欢迎使用" + host.getString(R.string.app_name) + "！", binding.titleView.text.toString())
        val text = binding.messageView.text as Spanned
        // getSpans gives no promise of text order, so the links are sorted by where they start
        // before they are matched to their screens.
        val links = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《隐私政策》", "《用户协议》"), links.map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() })
        links[0].onClick(binding.messageView)
        assertEquals(PrivacyActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        links[1].onClick(binding.messageView)
        assertEquals(UserAgreementActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        binding.confirmButton.performClick()
        binding.cancelButton.performClick()
        // One answer per click, in click order: confirm gives true, cancel gives false.
        assertEquals(listOf(true, false), answers)
    }
}
