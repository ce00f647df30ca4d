/*
 * Supplies the WeChat app id and secret to sign-in code and holds the process-wide WeChat handle.
 * The handle stays null until registration, so readers must check it.
 */
package ej.xnote.manager

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import ej.easyjoy.easynote.cn.wxapi.WXPayEntryActivity

/**
 * Quick sign-in through WeChat: the API registered at start (after privacy consent) and the
 * app's WeChat credentials.
 */
class QuickSignInManager private constructor() {

    /** The app's WeChat id, the one payments use too. */
    fun getWXAppId(context: Context): String = WXPayEntryActivity.appId

    fun getWXAppSecret(context: Context): String = WX_APP_SECRET

    companion object {
        private const val WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET"
        /**
         * Made eagerly; getInstance always returns this one object.
         */
        private val instance = QuickSignInManager()

        /** Set by RecordApplication.initBaseSdk(). */
        @JvmStatic
        var wxApi: IWXAPI? = null

        @JvmStatic
        fun getInstance(): QuickSignInManager = instance
    }
}
