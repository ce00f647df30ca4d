/*
 * Requests one full-screen video ad for a slot code and shows it as soon as it loads. Each stage
 * is reported to the optional AdListener: adError on failure or an empty result, otherwise adLoad,
 * then adShow, adClick and adClose. Every call to showInterstitialAd starts a fresh request, and
 * nothing is kept between calls.
 */
package ej.easyjoy.easynote.cn.ad

import android.app.Activity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * One full-screen interstitial: loaded, then shown over [activity] as soon as it arrives.
 */
class InterstitialAd(
    private val activity: Activity,
    private val codeId: String,
    private val adListener: AdListener?
) {

    fun showInterstitialAd() {
        // Asks for a single ad and allows deep links, so a tap on the ad may open its target
        // directly.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .build()
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(
            adSlot,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    adListener?.adError(message)
                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    // An ad that arrives after the activity has gone is not shown.
                    if (ad == null || activity.isFinishing) {
                        // A null ad and a finishing activity report the same fixed text, so a
                        // listener cannot tell them apart.
                        adListener?.adError("interstitial_empty")
                        return
                    }
                    adListener?.adLoad()
                    // The interaction listener is attached before showFullScreenVideoAd so that
                    // the show callback cannot be missed.
                    ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() { adListener?.adShow() }
                        override fun onAdVideoBarClick() { adListener?.adClick() }
                        override fun onAdClose() { adListener?.adClose() }
                        override fun onVideoComplete() {}
                        override fun onSkippedVideo() {}
                    })
                    ad.showFullScreenVideoAd(activity)
                }

                override fun onFullScreenVideoCached() {}
            }
        )
    }
}
