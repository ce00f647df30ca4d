/*
 * Loads one banner express ad, renders it and places its view into a container supplied by the
 * caller, reporting each outcome through an AdListener. showBannerAd builds the slot and starts an
 * async load. On success, bindAdListener wires the click, show, render and dislike callbacks
 * before render(). The render callback is what adds the view, and release destroys the held ad.
 */
package ej.easyjoy.easynote.cn.ad

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class BannerAd {

    private var expressAd: TTNativeExpressAd? = null

    fun showBannerAd(activity: Activity, container: ViewGroup, codeId: String, adListener: AdListener?) {
        // Width is the screen width in dp: 1080 px at density 3 gives 360. Height is passed as 0,
        // and the real height comes back in onRenderSuccess.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(AdViewUtils.screenWidthDp(activity), 0f)
            .setImageAcceptedSize(640, 320)
            .build()

        TTAdSdk.getAdManager().createAdNative(activity).loadBannerExpressAd(
            adSlot,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    container.removeAllViews()
                    adListener?.adError(message)
                }

                override fun onNativeExpressAdLoad(list: MutableList<TTNativeExpressAd>?) {
                    if (list.isNullOrEmpty()) {
                        container.removeAllViews()
                        adListener?.adError("banner_empty")
                        return
                    }
                    expressAd = list[0]
                    // 30000 ms means 30 seconds between slides.
                    expressAd?.setSlideIntervalTime(30000)
                    // Binds the callbacks before render() is called, so render success and failure
                    // are reported.
                    bindAdListener(activity, expressAd, container, adListener)
                    expressAd?.render()
                }
            }
        )
    }

    fun release() {
        expressAd?.destroy()
        expressAd = null
    }
}

/**
 * Binds an express ad's events to its container and [adListener], before render(); [NativeAd]
 * shares it. The dislike close needs an activity: without one the ad just has no close.
 */
internal fun bindAdListener(activity: Activity?, ad: TTNativeExpressAd?, container: ViewGroup, adListener: AdListener?) {
    // For a null ad, nothing is bound and no event is sent.
    if (ad == null) return
    ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {
            adListener?.adClick()
        }

        override fun onAdShow(view: View?, type: Int) {
            adListener?.adShow()
        }

        override fun onRenderFail(view: View?, msg: String?, code: Int) {
            container.removeAllViews()
            adListener?.adError(msg)
        }

        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            // Clears the container first, so a re-rendered ad replaces the old view instead of
            // stacking on it. A null view leaves the container empty and sends no load event.
            container.removeAllViews()
            if (view != null) {
                container.addView(view)
                // Passes the height in the eCPM slot.
                adListener?.adLoad(height)
            }
        }
    })
    activity?.let { bindDislike(it, ad, container, adListener) }
}

private fun bindDislike(activity: Activity, ad: TTNativeExpressAd, container: ViewGroup, adListener: AdListener?) {
    ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
        // Picking a dislike reason removes the ad and reports close. Cancel and show are ignored.
        override fun onSelected(position: Int, value: String?, enforce: Boolean) {
            container.removeAllViews()
            adListener?.adClose()
        }

        override fun onCancel() {}

        override fun onShow() {}
    })
}
