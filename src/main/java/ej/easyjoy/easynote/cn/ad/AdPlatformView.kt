/*
 * Embeds a banner or native express ad in a Flutter platform view. The constructor asks AdManager
 * to fill a FrameLayout, and each lifecycle callback is forwarded to Flutter, tagged with this
 * view's kind and viewId. dispose releases whichever ad was created.
 */
package ej.easyjoy.easynote.cn.ad

import android.app.Activity
import android.view.View
import android.widget.FrameLayout

import io.flutter.plugin.platform.PlatformView

/**
 * Hosts a native container with either a Banner ad or a Native ad depending on `kind` arg.
 * The ad is requested right away in the constructor.
 */
class AdPlatformView(
    private val activity: Activity,
    private val viewId: Int,
    private val kind: String
) : PlatformView {

    private val container: FrameLayout = FrameLayout(activity)

    private var bannerAd: BannerAd? = null
    private var nativeAd: NativeAd? = null

    init {
        val listener = object : AdListener() {
            // For express ads, bindAdListener calls adLoad with the rendered height, so that value
            // becomes the event's height field.
            override fun adLoad(eCPM: Float) {
                emit("load", eCPM)
            }
            override fun adShow() { emit("show") }
            override fun adClick() { emit("click") }
            override fun adClose() { emit("close") }
            override fun adError(message: String?) { emit("error") }
        }

        // If the manager is not ready or the kind is unknown, the error event fires during
        // construction and the container stays empty.
        when (kind) {
            "banner" -> bannerAd = AdManager.getInstance().showBannerAd(activity, container, "YOUR_BANNER_CODE_ID", listener)
            "native" -> nativeAd = AdManager.getInstance().showNativeAd(activity, container, "YOUR_NATIVE_CODE_ID", listener)
            else -> listener.adError("unknown_kind")
        }
    }

    private fun emit(event: String, eCPM: Float = 0f) {
        AdChannel.sendAdEvent(kind, event, viewId, eCPM)
    }

    override fun getView(): View = container

    override fun dispose() {
        nativeAd?.release()
        nativeAd = null
        bannerAd?.release()
        bannerAd = null
        container.removeAllViews()
    }
}
