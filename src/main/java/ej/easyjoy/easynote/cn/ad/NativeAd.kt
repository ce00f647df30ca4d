/*
 * Loads one express native ad sized to the screen width and lets the SDK render it into the given
 * container. bindAdListener ties the ad to that container and to the caller's listener. The ad is
 * kept in expressAd so that release() can destroy it later. release() also clears the field, so
 * calling it again does nothing.
 */
package ej.easyjoy.easynote.cn.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Holds at most one express native ad, rendered into its container like [BannerAd] and destroyed
 * through release().
 */
class NativeAd {

    private var expressAd: TTNativeExpressAd? = null

    fun showNativeAd(context: Context, container: ViewGroup, codeId: String, adListener: AdListener?) {
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(AdViewUtils.screenWidthDp(context), 0f)
            .build()
        TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(
            adSlot,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    // Clearing the container on failure removes any earlier ad view, so no stale
                    // ad stays on screen.
                    container.removeAllViews()
                    adListener?.adError(message)
                }

                override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
                    // Only the first ad in the list is used; a null or empty list is reported as
                    // native_empty.
                    val ad = list?.firstOrNull()
                    if (ad == null) {
                        container.removeAllViews()
                        adListener?.adError("native_empty")
                        return
                    }
                    expressAd = ad
                    bindAdListener(context as? Activity, ad, container, adListener)
                    // The listeners are bound before render() so they are in place when rendering
                    // reports back.
                    ad.render()
                }
            }
        )
    }

    fun release() {
        expressAd?.destroy()
        expressAd = null
    }
}
