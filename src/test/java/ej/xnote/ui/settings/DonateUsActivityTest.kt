/*
 * Tests the donation screen: bad amounts are rejected with a toast before any order is built, and
 * a typed amount or a reward button posts a signed unified order for WeChat Pay. A reply to such
 * an order is parsed, and leaving the screen sets its result code. No real billing server is
 * reached: refusingProxy points the JVM-wide ProxySelector at a local socket that records and
 * refuses each request. order then reads the posted body back from the activity's "req data:" log
 * line. restoreProxy puts the saved selector back after each test.
 */
package ej.xnote.ui.settings

import android.os.Looper
import android.view.KeyEvent
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import ej.easyjoy.easynote.cn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import java.security.MessageDigest
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class DonateUsActivityTest {
    private val activity = Robolectric.buildActivity(DonateUsActivity::class.java).setup().get()
    /**
     * ProxySelector's default is global to the JVM, so it is saved here and restored after each
     * test to keep the refusing proxy out of later tests.
     */
    private val defaultProxy = ProxySelector.getDefault()

    @After
    fun restoreProxy() = ProxySelector.setDefault(defaultProxy)

    private fun pay(amount: String) {
        activity.findViewById<EditText>(R.id.pay_fee_edit)!!.setText(amount)
        activity.findViewById<Button>(R.id.to_wx)!!.performClick()
    }

    /** The billing server cannot be had here: a proxy on this machine takes the request and refuses it. */
    private fun refusingProxy(): List<String> {
        val requests = Collections.synchronizedList(ArrayList<String>())
        // Port 0 takes any free port on loopback, and the 10 s accept timeout lets the thread end
        // if no request ever comes.
        val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress()).apply { soTimeout = 10_000 }
        Thread {
            server.use { listening ->
                repeat(2) {
                    try {
                        listening.accept().use { socket ->
                            requests.add(socket.getInputStream().bufferedReader().readLine())
                            // Answering the CONNECT with 403 means no tunnel is opened, so the
                            // order never leaves the machine; a timeout or a dropped socket is
                            // swallowed and ends that round.
                            socket.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".toByteArray())
                        }
                    } catch (_: IOException) {
                    }
                }
            }
        }.start()
        ProxySelector.setDefault(object : ProxySelector() {
            // Every URI is sent to the local proxy; connectFailed does nothing, so no fallback
            // route is tried.
            override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress(server.inetAddress, server.localPort)))
            override fun connectFailed(uri: URI, address: SocketAddress, e: IOException) {}
        })
        return requests
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; the signing test upper-cases it before comparing.
     */
    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * Polls for up to 500 rounds of 10 ms, about 5 s, until count requests have reached the proxy.
     * It then turns the newest "req data:" log line into a map of tag to text. The backreference
     * makes each closing tag match its opening tag, and if nothing arrives in time it throws.
     */
    private fun order(requests: List<String>, count: Int): Map<String, String> {
        repeat(500) {
            if (requests.size >= count) {
                val xml = ShadowLog.getLogsForTag("DonateUsActivity").last { it.msg.startsWith("req data:") }.msg
                return Regex("<(\\w+)>([^<]*)</\\1>").findAll(xml).associate { it.groupValues[1] to it.groupValues[2] }
            }
            Thread.sleep(10)
        }
        throw AssertionError("no order was posted")
    }

    @Test
    fun amountsAreCheckedBeforeAnyOrder() {
        // Empty, zero and non-numeric amounts each give their own toast, and the absence of any
        // "req data:" log shows that no order body was built.
        pay("")
        assertEquals("感谢您的支持，请您输入打赏金额。", ShadowToast.getTextOfLatestToast())
        pay("0")
        assertEquals(activity.getString(R.string.fee_p_error), ShadowToast.getTextOfLatestToast())
        pay("abc")
        assertEquals(activity.getString(R.string.fee_error), ShadowToast.getTextOfLatestToast())
        assertTrue(ShadowLog.getLogsForTag("DonateUsActivity").none { it.msg.startsWith("req data:") })
    }

    @Test
    fun anAmountOrARewardPostsASignedUnifiedOrder() {
        val requests = refusingProxy()
        pay("2.1")
        val typed = order(requests, 1)
        assertEquals("CONNECT api.mch.weixin.qq.com:443 HTTP/1.1", requests[0])
        // The amount is sent in hundredths: 2.1 typed gives total_fee 210, and the reward_5 button
        // below gives 500.
        assertEquals("210", typed["total_fee"])
        // The expected signature uses every field but sign, sorted by key and joined as key=value
        // with &, then &key= and the secret, hashed with MD5 and upper-cased.
        val fields = typed.filterKeys { it != "sign" }.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        assertEquals(md5("$fields&key=YOUR_PAY_SECRET").uppercase(), typed["sign"])

        activity.findViewById<Button>(R.id.reward_5)!!.performClick()
        assertEquals("500", order(requests, 2)["total_fee"])
    }

    @Test
    fun aUnifiedOrderReplyAsksForWeChat() {
        // A SUCCESS reply carrying a prepay_id; the toast is posted to the main thread, so the
        // looper is idled before it is read.
        activity.parseXMLAndPay(
            "<xml><return_code>SUCCESS</return_code><appid>YOUR_WECHAT_APP_ID</appid><nonce_str>n0nce</nonce_str>" +
                "<prepay_id>wx201410272009395522657a690389285100</prepay_id><sign>X</sign></xml>"
        )
        shadowOf(Looper.getMainLooper()).idle()
        // The screen answers with its toast for the case where WeChat is not installed, which is
        // the case under Robolectric.
        assertEquals("感谢您的支持，我们暂时只支持微信支付，请您安装微信以后再来打赏。", ShadowToast.getTextOfLatestToast())
        // The prepay_id taken from the reply is logged as it was received.
        assertTrue(ShadowLog.getLogsForTag("DonateUsActivity").any { it.msg == "xml prepay_id:wx201410272009395522657a690389285100" })
    }

    @Test
    fun backFinishesWithTheScreensResultCodes() {
        // The back key and the title bar's left button each finish the screen with their own
        // result code; a second activity is built because the first is already finishing.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
        assertEquals(10013, shadowOf(activity).resultCode)

        val other = Robolectric.buildActivity(DonateUsActivity::class.java).setup().get()
        other.findViewById<FrameLayout>(R.id.title_left_button)!!.performClick()
        assertTrue(other.isFinishing)
        assertEquals(10014, shadowOf(other).resultCode)
        assertEquals(other.getString(R.string.donate_us), other.findViewById<android.widget.TextView>(R.id.title_name_view)!!.text.toString())
    }
}
