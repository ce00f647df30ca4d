/*
 * Handles WeChat OpenSDK callbacks for sign-in and subscribe messages. onCreate passes the
 * launching intent to QuickSignInManager.wxApi, which calls back onResp. An authorization with
 * ERR_OK hands its code to toSignInWx. That method calls userThirdLogin on an IO coroutine, then
 * on the main thread either asks to force sign-in, opens ThirdAccountBindActivity, or stores the
 * returned token. A subscribe-message reply either returns to UserActivity or first fetches an
 * access token and posts a template message, then shows the outcome in a toast.
 */
package ej.easyjoy.easyrecorder.cn.wxapi

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import ej.easyjoy.easynote.cn.WaitDialogFragment
import ej.easyjoy.easynote.cn.databinding.ActivityWxEntryBinding
import ej.xnote.manager.GlobalInfoManager
import ej.xnote.manager.QuickSignInManager
import ej.xnote.net.CustomHttpService
import ej.xnote.net.UserHttpService
import ej.xnote.ui.base.BaseThemeActivity
import ej.xnote.ui.user.ForceSignInDialogFragment
import ej.xnote.ui.user.ThirdAccountBindActivity
import ej.xnote.ui.user.UserActivity
import ej.xnote.vo.ThirdSignInResult
import ej.xnote.vo.WechatMessageContent
import ej.xnote.vo.WechatMessageData
import ej.xnote.vo.WechatMessageRequest

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WXEntryActivity : BaseThemeActivity(), IWXAPIEventHandler {

    private var waitDialogFragment: WaitDialogFragment? = null

    lateinit var binding: ActivityWxEntryBinding
    lateinit var userHttpService: UserHttpService
    /**
     * Both services are lateinit, so they must be assigned before onResp reaches a network call,
     * or access throws.
     */
    lateinit var customHttpService: CustomHttpService


    /**
     * Dismisses only while the fragment's dialog is showing, but always clears the reference so
     * showWaitDialog can create a new one.
     */
    internal fun dismissWaitDialog() {
        waitDialogFragment?.run {
            if (dialog != null && dialog!!.isShowing) {
                dismiss()
            }
            waitDialogFragment = null
        }
    }

    /**
     * Shows at most one non-cancelable wait dialog; a call while one already exists does nothing.
     */
    private fun showWaitDialog() {
        if (waitDialogFragment == null) {
            waitDialogFragment = WaitDialogFragment()
            waitDialogFragment?.isCancelable = false
            waitDialogFragment?.show(supportFragmentManager, "wait_dialog")
        }
    }

    private fun toSignInWx(code: String) {
        showWaitDialog()
        // A confirmed force applies to this sign-in only.
        val force = isForce
        // Resetting before the request means any later sign-in sends 0 unless the user confirms
        // force again.
        isForce = 0
        // The coroutine belongs to lifecycleScope, so it is cancelled if the activity is destroyed
        // mid-request.
        lifecycleScope.launch (Dispatchers.IO) {
            var thirdSignInResult: ThirdSignInResult? = null
            // A network or parsing exception leaves thirdSignInResult null, which the main-thread
            // block reports with the failure toast.
            try {
                thirdSignInResult = userHttpService.userThirdLogin(
                    GlobalInfoManager.getInstance().getGlobalParams(this@WXEntryActivity), code, "wechat", force).execute().body()
            } catch (e: Exception) {

            }
            // Dialogs, toasts and finish() must run on the main thread.
            withContext(Dispatchers.Main) {
                dismissWaitDialog()
                if (thirdSignInResult != null) {
                    // Code 1001 shows the force dialog and keeps the activity open. Confirming
                    // sets isForce to 1, finishes, and sends a fresh auth request. The new ERR_OK
                    // response then reaches toSignInWx with force 1.
                    if (thirdSignInResult.code == 1001) {
                        val forceSignInDialogFragment = ForceSignInDialogFragment().apply {
                            isCancelable = false
                        }
                        forceSignInDialogFragment.setOnConfirmListener(object : ForceSignInDialogFragment.OnConfirmListener {
                            override fun onConfirm() {
                                isForce = 1
                                finish()
                                val req = SendAuth.Req()
                                req.scope = "snsapi_userinfo"
                                req.state = "wechat_sdk_demo_test"
                                QuickSignInManager.wxApi!!.sendReq(req)
                            }
                        })
                        forceSignInDialogFragment.show(supportFragmentManager, "force_sign_in")
                    } else {
                        val signInInfo = thirdSignInResult.result
                        if (signInInfo == null) {
                            Toast.makeText(this@WXEntryActivity, "获取第三方登录信息失败", Toast.LENGTH_SHORT).show()
                        } else {
                            // The bind screen opens only with no token and an unbound account. For
                            // example, an empty token with bindAccount true falls to the else
                            // branch and stores that empty token.
                            if (TextUtils.isEmpty(signInInfo.token) && !signInInfo.bindAccount) {
                                val intent =
                                    Intent(this@WXEntryActivity, ThirdAccountBindActivity::class.java).apply {
                                        putExtra("third_sign_in_info_key", signInInfo)
                                    }
                                startActivityForResult(intent, 1)
                            } else {
                                // commit() writes synchronously before finish() runs below.
                                PreferenceManager.getDefaultSharedPreferences(this@WXEntryActivity).edit().putString(
                                    "note_user_token_key", signInInfo.token).commit()
                            }
                        }

                        // Runs for the missing-result, bind and token cases alike, so the activity
                        // never stays open after a non-1001 reply.
                        finish()
                    }
                } else {
                    Toast.makeText(this@WXEntryActivity, "获取第三方登录信息失败", Toast.LENGTH_SHORT).show()
                    finish()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWxEntryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The SDK reads the intent and dispatches to onReq or onResp on this handler.
        QuickSignInManager.wxApi!!.handleIntent(this.intent, this)
    }

    fun notifyByThemeChanged() {

    }

    override fun onReq(req: BaseReq) {

    }

    /**
     * Only SendAuth and SubscribeMessage responses are acted on; any other response type is
     * ignored here.
     */
    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    Toast.makeText(this, "用户已拒绝授权", Toast.LENGTH_SHORT).show()
                    finish()
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    Toast.makeText(this, "用户取消授权", Toast.LENGTH_SHORT).show()
                    finish()
                }
                // The authorization code is passed unchanged to the server, which performs the
                // exchange in toSignInWx.
                BaseResp.ErrCode.ERR_OK -> {
                    val code = resp.code
                    toSignInWx(code)
                }
                else -> finish()
            }
        } else if (resp is SubscribeMessage.Resp) {
            when (resp.action) {
                "cancel" -> {
                    finish()
                    startActivity(Intent(this, UserActivity::class.java))
                }

                "confirm" -> {
                    // message stays empty when the fetched token is empty, so the toast then shows
                    // no text.
                    lifecycleScope.launch(Dispatchers.IO) {
                        var message: String? = ""
                        try {
                            // Requests a client-credential access token using the app id and
                            // secret supplied by QuickSignInManager.
                            var response = customHttpService.getWechatToken("https://api.weixin.qq.com/cgi-bin/token", "client_credential", QuickSignInManager.getInstance().getWXAppId(this@WXEntryActivity), QuickSignInManager.getInstance().getWXAppSecret(this@WXEntryActivity)).execute().body()!!
                            var token = response.access_token
                            if (!TextUtils.isEmpty(token)) {
                                val data = WechatMessageData(WechatMessageContent("我们会通过公众号发布最新的产品和服务信息，为您和广大用户提供客户服务、解答疑问，同时为大家带来各种有意思有价值的内容，给您欢乐和智慧！", "000000"))
                                // The recipient openId and templateID come from the subscribe
                                // response, and data wraps the text and value shown above.
                                val wechatMessageRequest = WechatMessageRequest(resp.openId, resp.templateID, 1, "https://mp.weixin.qq.com/mp/profile_ext?action=home&__biz=YOUR_BIZ_ID", "请关注官方公众号-示例号", data)
                                var result = customHttpService.postWechatMessage("https://api.weixin.qq.com/cgi-bin/message/template/subscribe", token, wechatMessageRequest).execute().body()!!
                                // errcode 0 means the send was accepted; otherwise the server's
                                // errmsg is shown.
                                message = if (result.errcode == 0) {
                                    "成功发送一次订阅消息"
                                } else {
                                    result.errmsg
                                }
                            }
                        } catch (e: Exception) {
                            // Uses the exception's message when it has one, otherwise a generic
                            // failure text.
                            message = if (!TextUtils.isEmpty(e.message)) e.message!! else {
                                "发送失败"
                            }
                        }
                        // Whatever the outcome, the activity shows the message, closes and opens
                        // UserActivity.
                        withContext(Dispatchers.Main) {
                            Toast.makeText(this@WXEntryActivity, message, Toast.LENGTH_SHORT).show()
                            finish()
                            val intent = Intent(this@WXEntryActivity, UserActivity::class.java)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Holds 0 or 1 as the force argument. It lives in the companion so it survives finish()
         * between the confirmation and the next auth response.
         */
        var isForce = 0
    }
}
