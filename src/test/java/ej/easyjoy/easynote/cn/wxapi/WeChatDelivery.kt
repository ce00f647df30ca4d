package ej.easyjoy.easynote.cn.wxapi

import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Plays WeChat answering the app: the served SDK's own message channel builds the intent that
 * starts [entryClass] with [resp], as WeChat does.
 */
fun weChatDelivers(entryClass: String, resp: BaseResp): Intent {
    val app = RuntimeEnvironment.getApplication()
    MMessageActV2.send(app, MMessageActV2.Args().apply {
        targetPkgName = app.packageName
        targetClassName = entryClass
        content = "weixin://sendresp?appid=test"
        bundle = Bundle().also {
            resp.toBundle(it)
            it.putString("wx_token_key", "com.tencent.mm.openapi.token")
        }
    })
    return shadowOf(app).nextStartedActivity
}
