/*
 * Bridges Flutter and the ad layer over one MethodChannel: Dart calls are routed in onMethodCall
 * to the AdManager singleton, and ad results flow back as "ad_event" calls through sendAdEvent.
 * The channel lives in a companion field, so AdPlatformView and listeners can emit events without
 * holding an AdChannel. initAd should come first, since AdManager rejects every show request until
 * the SDK has started.
 */
package ej.easyjoy.easynote.cn.ad

import android.app.Activity

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * MethodChannel "flutter.ad_channel"
 *
 * Exposes method calls for
 * 1) SDK initialization (`initAd`),
 * 2) app-side readiness check (`shouldShowAd`) so Dart can decide when to render ad-driven UI,
 * 3) explicit interstitial trigger (`showInterstitial`),
 * 4) hide-ad VIP switch (`setVipHideAd`).
 *
 * Events emitted via "ad_event" (sendAdEvent) carry kind (interstitial/banner/native),
 * event name (load / show / click / close / error), viewId and height.
 */
class AdChannel(messenger: BinaryMessenger, private val activity: Activity) : MethodChannel.MethodCallHandler {

    init {
        // Overwrites the shared static field, so later sendAdEvent calls go through the most
        // recently built channel.
        channel = MethodChannel(messenger, CHANNEL_NAME).apply { setMethodCallHandler(this@AdChannel) }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            METHOD_INIT_AD -> {
                // The SDK callback may arrive on another thread, so the reply is posted to the UI
                // thread, where Flutter results must be answered.
                AdManager.getInstance().initTTAdSdk(activity, "YOUR_PANGLE_APP_ID") { ok ->
                    activity.runOnUiThread { result.success(ok) }
                }
            }
            METHOD_SHOW_INTERSTITIAL -> {
                AdManager.getInstance().showInterstitialAd(activity, "YOUR_INTERSTITIAL_CODE_ID", object : AdListener() {
                    override fun adLoad(eCPM: Float) { sendAdEvent("interstitial", "load", -1) }
                    override fun adShow() { sendAdEvent("interstitial", "show", -1) }
                    override fun adClick() { sendAdEvent("interstitial", "click", -1) }
                    override fun adClose() { sendAdEvent("interstitial", "close", -1) }
                    override fun adError(message: String?) { sendAdEvent("interstitial", "error", -1) }
                })
                // Replies at once with null, and the outcome arrives later as events; a not-ready
                // manager sends the error event before this reply.
                result.success(null)
            }
            METHOD_SHOULD_SHOW_AD -> {
                // canShowAd also records the time of its first call, so the first query starts the
                // three-day window.
                result.success(AdManager.getInstance().canShowAd(activity))
            }
            METHOD_SET_VIP_HIDE_AD -> {
                // A null or non-Boolean argument counts as false, which turns ads back on.
                AdManager.getInstance().hideAd = call.arguments as? Boolean ?: false
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }

    companion object {
        const val CHANNEL_NAME = "flutter.ad_channel"
        const val EVENT_METHOD = "ad_event"
        const val METHOD_INIT_AD = "initAd"
        const val METHOD_SHOW_INTERSTITIAL = "showInterstitial"
        const val METHOD_SHOULD_SHOW_AD = "shouldShowAd"
        const val METHOD_SET_VIP_HIDE_AD = "setVipHideAd"

        /**
         * Null until an AdChannel is built, and sendAdEvent does nothing before then.
         */
        @Volatile private var channel: MethodChannel? = null

        fun sendAdEvent(kind: String, event: String, viewId: Int, height: Float = 0f) {
            channel?.invokeMethod(EVENT_METHOD, mapOf(
                "kind" to kind,
                "event" to event,
                "viewId" to viewId,
                "height" to height
            ))
        }
    }
}
