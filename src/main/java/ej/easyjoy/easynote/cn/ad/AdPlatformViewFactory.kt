/*
 * Builds one AdPlatformView for each view-creation request from Flutter, taking the ad kind from
 * the creation parameters.
 */
package ej.easyjoy.easynote.cn.ad

import android.app.Activity
import android.content.Context

import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Reads `kind` from creationParams (defaulting to "banner") and creates
 * an AdPlatformView accordingly.
 */
class AdPlatformViewFactory(
    private val activity: Activity
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        val params = args as? Map<*, *>
        // If args is not a map, or kind is missing or not a String, the kind falls back to
        // "banner". The stored activity is passed on rather than context.
        val kind = params?.get("kind") as? String ?: "banner"
        return AdPlatformView(activity, viewId, kind)
    }

    companion object {
        const val VIEW_TYPE = "flutter.ad_platform_view"
    }
}
