package ej.easyjoy.easynote.cn.ad

import android.app.Activity
import android.content.Context

import io.flutter.plugin.platform.h_2
import io.flutter.plugin.platform.i_2

import xa.o_2

/**
 * Reads `kind` from creationParams (defaulting to "banner") and creates
 * an AdPlatformView accordingly.
 */
class AdPlatformViewFactory(
    private val activity: Activity
) : i_2(o_2.a) {

    /**
     * The context argument is ignored in favour of the stored activity. A missing, non-map or
     * non-String kind falls back to "banner".
     */
    override fun create(context: Context?, viewId: Int, args: Any?): h_2 {
        val params = args as? Map<*, *>
        val kind = params?.get("kind") as? String ?: "banner"
        return AdPlatformView(activity, viewId, kind)
    }

    companion object {
        const val VIEW_TYPE = "flutter.ad_platform_view"
    }
}
