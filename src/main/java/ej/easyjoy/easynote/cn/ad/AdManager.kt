package ej.easyjoy.easynote.cn.ad

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig

/**
 * Ad manager for the CSJ (Pangle) SDK.
 *
 *  - The SDK must be initialized via initTTAdSdk before any showXxxAd call.
 *  - Grace period: the first time canShowAd() is called for this package, we record
 *    first_ad_time; ads are suppressed for 3 days from that point.
 *  - hideAd flag is set by AdChannel.setVipHideAd from Flutter when the user is VIP.
 */
class AdManager private constructor() {

    @Volatile
    private var isInitAd = false

    @Volatile
    var hideAd: Boolean = false

    companion object {
        @Volatile
        private var instance: AdManager? = null
        fun getInstance(): AdManager {
            return instance ?: synchronized(AdManager::class.java) {
                instance ?: AdManager().also { instance = it }
            }
        }

        /**
         * GRACE_MILLIS = 3 × 24 × 3600 × 1000 = 259,200,000 ms.
         */
        private const val SP_FIRST_AD_TIME = "first_ad_time"

        /** 3 days grace period — see class doc. */
        private const val GRACE_MILLIS = 3L * 24L * 3600L * 1000L
    }

    /**
     * Fallback order is the label resource, then the non-localized label, then the package name.
     * Any exception also yields the package name.
     */
    private fun readAppName(context: Context): String {
        return try {
            val labelRes = context.applicationInfo.labelRes
            if (labelRes != 0) context.getString(labelRes)
            else context.applicationInfo.nonLocalizedLabel?.toString() ?: context.packageName
        } catch (e: Exception) {
            context.packageName
        }
    }

    /**
     * The file name packageName + "_preferences" is the same one used by the default
     * SharedPreferences.
     */
    private fun sp(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /** False if hideAd is set OR we are still in the 3-day first-exposure grace window. */
    fun canShowAd(context: Context): Boolean {
        // Returning before the timestamp is written means VIP users never start the grace clock.
        if (hideAd) return false
        val sp = sp(context)
        val firstTime = sp.getLong(SP_FIRST_AD_TIME, 0L)
        // The first call is a write as well as a check. apply() updates the in-memory value at
        // once, so the read below sees it and elapsed is about 0.
        if (firstTime == 0L) {
            sp.edit().putLong(SP_FIRST_AD_TIME, System.currentTimeMillis()).apply()
        }
        val elapsed = System.currentTimeMillis() - sp.getLong(SP_FIRST_AD_TIME, 0L)
        // The comparison is strict, so exactly 3 days is still suppressed. A clock set backwards
        // gives a negative elapsed and also suppresses.
        return elapsed > GRACE_MILLIS
    }

    fun initTTAdSdk(context: Context, appId: String, onDone: ((Boolean) -> Unit)? = null) {
        if (isInitAd) {
            onDone?.invoke(true)
            return
        }
        // During the grace window the SDK is never initialized, so initTTAdSdk must be called
        // again once the window has passed.
        if (!canShowAd(context)) {
            onDone?.invoke(false)
            return
        }
        TTAdSdk.init(
            context,
            TTAdConfig.Builder()
                .appId(appId)
                .appName(readAppName(context))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .directDownloadNetworkType()
                .supportMultiProcess(true)
                .customController(object : TTCustomController() {
                    // Android ID, phone state and OAID use are all refused to the SDK.
                    override fun isCanUseAndroidId(): Boolean = false
                    override fun isCanUsePhoneState(): Boolean = false
                    override fun alist(): Boolean = false
                    override fun getMediationPrivacyConfig(): IMediationPrivacyConfig {
                        return object : MediationPrivacyConfig() {
                            override fun isCanUseOaid(): Boolean = false
                        }
                    }
                    override fun userPrivacyConfig(): Map<String, Any> {
                        return mapOf("mcod" to "0")
                    }
                })
                .build()
        )
        // isInitAd becomes true only on success, so a failed start lets a later call retry.
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                isInitAd = true
                onDone?.invoke(true)
            }
            override fun fail(code: Int, msg: String?) {
                isInitAd = false
                onDone?.invoke(false)
            }
        })
    }

    fun isInitAd(): Boolean = isInitAd

    /**
     * When not ready, adError("ad_not_ready") fires synchronously and null is returned. The same
     * applies to the other show methods.
     */
    fun showBannerAd(activity: Activity, container: ViewGroup, codeId: String, adListener: AdListener): BannerAd? {
        if (!isInitAd || !canShowAd(activity)) {
            adListener.adError("ad_not_ready")
            return null
        }
        val banner = BannerAd()
        banner.showBannerAd(activity, container, codeId, adListener)
        return banner
    }

    /**
     * Interstitial only consults SDK init state, hideAd and the 3-day grace window; the UI
     * layer is responsible for call placement, manager does not gate on UI frequency.
     */
    fun showInterstitialAd(activity: Activity, codeId: String, adListener: AdListener): InterstitialAd? {
        if (!isInitAd || !canShowAd(activity)) {
            adListener.adError("ad_not_ready")
            return null
        }
        val ad = InterstitialAd(activity, codeId, adListener)
        ad.showInterstitialAd()
        return ad
    }

    fun showNativeAd(context: Context, container: ViewGroup, codeId: String, adListener: AdListener): NativeAd? {
        if (!isInitAd || !canShowAd(context)) {
            adListener.adError("ad_not_ready")
            return null
        }
        val native = NativeAd()
        native.showNativeAd(context, container, codeId, adListener)
        return native
    }
}
