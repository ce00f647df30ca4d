/*
 * Uses the SDK's MMessageActV2.send to build the intent WeChat would send to the app, and returns
 * that intent as Robolectric recorded it instead of running the target.
 */
package ej.easyjoy.easynote.cn.wxapi

import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Plays WeChat answering the app: the served SDK's own message channel builds the intent that
 * carries [message] (a response, or a request such as ShowMessageFromWX) to [entryClass], or to
 * the SDK's default target `<package>.wxapi.WXEntryActivity` when it is null, as WeChat does.
 */
fun weChatDelivers(entryClass: String?, message: Any): Intent {
    val app = RuntimeEnvironment.getApplication()
    MMessageActV2.send(app, MMessageActV2.Args().apply {
        targetPkgName = app.packageName
        targetClassName = entryClass
        content = "weixin://sendresp?appid=test"
        bundle = Bundle().also {
            // Responses and requests each write their own fields into the bundle, so the message
            // is cast to whichever base type it is; any other type throws ClassCastException.
            if (message is BaseResp) message.toBundle(it) else (message as BaseReq).toBundle(it)
            it.putString("wx_token_key", "com.tencent.mm.openapi.token")
        }
    })
    // send starts an activity from the application context, so the application's shadow holds the
    // intent; the result is null if nothing was started.
    return shadowOf(app).nextStartedActivity
}
