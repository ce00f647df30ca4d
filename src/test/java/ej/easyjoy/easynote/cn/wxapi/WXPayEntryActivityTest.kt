/*
 * Delivers responses to WXPayEntryActivity in the SDK's own intent format and checks three things:
 * a pay response is logged under the activity's tag with its errCode appended, a pay response
 * closes the screen, and a non-payment response such as an auth reply leaves the screen open.
 */
package ej.easyjoy.easynote.cn.wxapi

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WXPayEntryActivityTest {
    private val entry = WXPayEntryActivity::class.java.name

    private fun start(intent: android.content.Intent) =
        Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()

    private fun payLog() = ShadowLog.getLogsForTag("WXPayEntryActivity").map { it.msg }

    @Test
    fun aPaymentResponseIsLoggedAndClosesTheScreen() {
        // The logged message ends with the errCode, which is 0 here and -2 below.
        val paid = start(weChatDelivers(entry, PayResp().apply { errCode = 0 }))
        assertTrue(paid.isFinishing)
        assertEquals("支付成功0", payLog().last())

        val failed = start(weChatDelivers(entry, PayResp().apply { errCode = -2 }))
        assertTrue(failed.isFinishing)
        assertEquals("支付失败-2", payLog().last())

        val other = start(weChatDelivers(entry, SendAuth.Resp().apply { errCode = 0; code = "c" }))
        assertFalse(other.isFinishing)
    }
}
