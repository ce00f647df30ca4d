/*
 * Drives the WeChat entry screen end to end: messages arrive as the SDK would deliver them,
 * LocalServers answers for the account server and the WeChat API, and each test waits until the
 * screen finishes or shows the force sign-in dialog. serve() both starts the servers and points
 * the account-server URL preference at them, so it must run before a message is delivered. The
 * init block sets up the base SDK and resets the static isForce flag, which appears in the login
 * query and is changed by a forced sign-in.
 */
package ej.easyjoy.easyrecorder.cn.wxapi

import android.os.Looper
import androidx.preference.PreferenceManager
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import ej.easyjoy.easynote.cn.wxapi.weChatDelivers
import ej.xnote.RecordApplication
import ej.xnote.ui.user.ForceSignInDialogFragment
import ej.xnote.ui.user.ThirdAccountBindActivity
import ej.xnote.ui.user.UserActivity
import ej.xnote.vo.ThirdSignInInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)
    private var servers: LocalServers? = null

    init {
        // The user agreed to the privacy policy: the WeChat API is registered.
        RecordApplication.getInstance().initBaseSdk()
        WXEntryActivity.isForce = 0
    }

    @After
    fun stopServers() {
        servers?.close()
    }

    private fun serve(routes: Map<String, String>): LocalServers = LocalServers(routes).also {
        servers = it
        // Committed synchronously so the activity reads the local base URL when it starts.
        prefs.edit().putString(RecordApplication.ACCOUNT_SERVER_URL_KEY, it.baseUrl).commit()
    }

    /**
     * WeChat sends [message] to the SDK's default target (`<package>.wxapi.WXEntryActivity`); the
     * package manager resolves that to this screen, which is started and left to finish its work.
     */
    private fun delivered(message: Any): WXEntryActivity {
        val intent = weChatDelivers(null, message)
        // The SDK addresses its default target under the app's package name, not this screen's
        // class; the manifest maps it through an alias whose targetActivity is WXEntryActivity.
        assertEquals("ej.easyjoy.easynote.cn.wxapi.WXEntryActivity", intent.component!!.className)
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(WXEntryActivity::class.java.name, info.targetActivity)
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(info.targetActivity) as Class<WXEntryActivity>
        return finished(Robolectric.buildActivity(screen, intent).setup().get())
    }

    /** WeChat answers a subscribe request with a ShowMessageFromWX request that the SDK turns into a SubscribeMessage.Resp. */
    private fun subscribed(action: String) = delivered(ShowMessageFromWX.Req().apply {
        message = WXMediaMessage().apply {
            // The messageExt query carries the subscribe reply: openid and template_id reappear in
            // the template message posted later, and action chooses between confirm and cancel.
            messageExt = "weixin://opensdk/resp?wx_internal_resptype=subscribemessage&ret=0&openid=open-1&template_id=tmpl-1&scene=1&action=$action"
        }
    })

    private fun finished(activity: WXEntryActivity): WXEntryActivity {
        // Polls up to 1000 times, idling the main looper and sleeping 10 ms between tries, about
        // 10 seconds at most, because the network work runs on other threads; on failure the
        // message lists the requests the servers saw.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing || activity.supportFragmentManager.findFragmentByTag("force_sign_in") != null) return activity
            Thread.sleep(10)
        }
        throw AssertionError("WXEntryActivity did not finish " + servers?.requests)
    }

    /**
     * errCode defaults to success, and code is the authorisation code the screen sends on to the
     * account server.
     */
    private fun auth(code: String, errCode: Int = BaseResp.ErrCode.ERR_OK) =
        delivered(SendAuth.Resp().apply { this.errCode = errCode; this.code = code })

    @Test
    fun refusedOrCancelledAuthShowsWhyAndCloses() {
        // Denied and cancelled auth each show their own toast, and no server is needed because
        // nothing is requested.
        auth("", BaseResp.ErrCode.ERR_AUTH_DENIED)
        assertEquals("用户已拒绝授权", ShadowToast.getTextOfLatestToast())
        auth("", BaseResp.ErrCode.ERR_USER_CANCEL)
        assertEquals("用户取消授权", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aTokenReplySignsTheUserIn() {
        // The reply carries a token and a bound account, so the token is stored under
        // note_user_token_key after a single request.
        val servers = serve(mapOf("/apiThirdLogin/thirdQuickLogin" to """{"code":0,"result":{"token":"t0k3n","bindAccount":true}}"""))
        auth("wx-code")
        // The login request is a GET carrying the code, the third-party type and the current
        // isForce value of 0.
        assertEquals("GET /apiThirdLogin/thirdQuickLogin?code=wx-code&thirdType=wechat&isForce=0", servers.requests.single())
        assertEquals("t0k3n", prefs.getString("note_user_token_key", null))
    }

    @Test
    fun anUnboundAccountGoesToBinding() {
        // bindAccount false leads to the binding screen, and the ThirdSignInInfo passed in its
        // extra keeps that flag.
        serve(mapOf("/apiThirdLogin/thirdQuickLogin" to """{"code":0,"result":{"bindAccount":false}}"""))
        val activity = auth("wx-code")
        val bind = shadowOf(activity).nextStartedActivity
        assertEquals(ThirdAccountBindActivity::class.java.name, bind.component!!.className)
        assertFalse((bind.getSerializableExtra("third_sign_in_info_key") as ThirdSignInInfo).bindAccount)
    }

    @Test
    fun anAccountInUseElsewhereAsksToForceTheSignIn() {
        // Code 1001 makes the screen show the force sign-in dialog instead of finishing;
        // confirming the dialog sets isForce to 1 and closes the screen.
        serve(mapOf("/apiThirdLogin/thirdQuickLogin" to """{"code":1001}"""))
        val activity = auth("wx-code")
        val dialog = activity.supportFragmentManager.findFragmentByTag("force_sign_in") as ForceSignInDialogFragment
        (dialog.dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, WXEntryActivity.isForce)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noReplyShowsTheFailure() {
        // With no routes, every request gets 404, and the screen reports this with a failure
        // toast.
        serve(emptyMap())
        auth("wx-code")
        assertEquals("获取第三方登录信息失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aConfirmedSubscriptionSendsTheTemplateMessage() {
        // Two WeChat API paths are served: the access token is fetched first, and then the
        // subscribe message is posted with that token.
        val servers = serve(
            mapOf(
                "/cgi-bin/token" to """{"access_token":"AT"}""",
                "/cgi-bin/message/template/subscribe" to """{"errcode":0,"errmsg":"ok"}""",
            )
        )
        val activity = subscribed("confirm")
        assertEquals("成功发送一次订阅消息", ShadowToast.getTextOfLatestToast())
        assertEquals(UserActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // requests keeps arrival order, so index 0 is the token request and index 1 is the
        // message; the secret parameter is not checked.
        assertTrue(servers.requests[0].startsWith("GET /cgi-bin/token?grant_type=client_credential&appid=YOUR_WECHAT_APP_ID&secret="))
        val message = servers.requests[1]
        assertTrue(message, message.startsWith("POST /cgi-bin/message/template/subscribe?access_token=AT {"))
        // The JSON body is checked by substrings, so field order and spacing do not matter.
        assertTrue(message, message.contains("\"touser\":\"open-1\"") && message.contains("\"template_id\":\"tmpl-1\"") && message.contains("\"color\":\"000000\""))

        // A cancelled subscription also ends by opening the user screen.
        val cancelled = subscribed("cancel")
        assertEquals(UserActivity::class.java.name, shadowOf(cancelled).nextStartedActivity.component!!.className)
    }
}
