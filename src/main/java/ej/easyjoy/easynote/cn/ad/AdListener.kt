package ej.easyjoy.easynote.cn.ad

/**
 * Listener for ad lifecycle events. AdChannel and AdPlatformView use these to emit
 * MethodChannel events back to Flutter (kind / event / viewId / height).
 */
open class AdListener {
    /**
     * BannerAd passes the rendered height here, and AdPlatformView forwards it as the event's
     * height.
     */
    open fun adLoad(eCPM: Float = 0f) {}
    open fun adShow() {}
    open fun adClick() {}
    open fun adClose() {}
    open fun adError(message: String?) {}
}
