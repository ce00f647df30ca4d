package ej.easyjoy.easynote.cn.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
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
                    container.removeAllViews()
                    adListener?.adError(message)
                }

                override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
                    val ad = list?.firstOrNull()
                    if (ad == null) {
                        container.removeAllViews()
                        adListener?.adError("native_empty")
                        return
                    }
                    expressAd = ad
                    ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: View?, type: Int) { adListener?.adClick() }
                        override fun onAdShow(view: View?, type: Int) { adListener?.adShow() }
                        override fun onRenderFail(view: View?, msg: String?, code: Int) {
                            container.removeAllViews()
                            adListener?.adError(msg)
                        }
                        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                            container.removeAllViews()
                            if (view != null) {
                                container.addView(view)
                                adListener?.adLoad(height)
                            }
                        }
                    })
                    // Dislike needs an activity; from any other context the ad just has no close.
                    (context as? Activity)?.let { activity ->
                        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                            override fun onSelected(position: Int, value: String?, enforce: Boolean) {
                                container.removeAllViews()
                                adListener?.adClose()
                            }
                            override fun onCancel() {}
                            override fun onShow() {}
                        })
                    }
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
