/*
 * Keeps one shared PayCallback holding a payment state and optional order text: registerCallback
 * creates it lazily under a class lock, getCallback reads it, and unregisterCallback clears it, so
 * the next registration starts fresh.
 */
package ej.easyjoy.easyrecorder.cn.wxapi

class PayCallback {
    /**
     * A new instance starts in the failure state until something sets isPaySuccess.
     */
    var isPayState: Int = isPayError
    var orderInfo: String? = null

    companion object {
        const val isPayError = 1//支付失败
        const val isPaySuccess = 0//支付成功

        private var payCallback: PayCallback? = null

        ///获取回调
        fun getCallback(): PayCallback? {
            return payCallback
        }

        ///注册回调
        fun registerCallback() {
            if (payCallback == null) {
                synchronized(PayCallback::class) {
                    if (payCallback == null) {
                        payCallback = PayCallback()
                    }
                }
            }
        }

        ///取消回调
        fun unregisterCallback() {
            payCallback = null
        }
    }
}
