package ej.easyjoy.nmplatform

import android.app.Activity

import xa.b_2
import xa.i_2
import xa.j_2

/** MethodChannel `nm_platform/store`：打开应用市场的更新页或评分页。 */
class NmStoreChannel(messenger: b_2) : j_2.c_2 {

    companion object {
        const val CHANNEL_NAME = "nm_platform/store"
        const val METHOD_OPEN_UPDATE_PAGE = "openUpdatePage"
        const val METHOD_OPEN_RATING_PAGE = "openRatingPage"
    }

    private val methodChannel: j_2 = j_2(messenger, CHANNEL_NAME)
    private var activity: Activity? = null

    init {
        methodChannel.e(this)
    }

    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    fun detachActivity() {
        this.activity = null
    }

    fun dispose() {
        methodChannel.e(null)
        // Also cleared on dispose, so a disposed channel holds no Activity.
        activity = null
    }

    override fun onMethodCall(call: i_2, result: j_2.d_2) {
        // Read once into a local so a detach during the call cannot change which Activity is used.
        val act = activity
        when (call.a) {
            METHOD_OPEN_UPDATE_PAGE, METHOD_OPEN_RATING_PAGE -> {
                // Without an attached Activity, both methods fail with "no_activity" instead of
                // trying to open anything.
                if (act == null) {
                    result.b("no_activity", null, null)
                    return
                }
                try {
                    val market = NmXiaomiMarket.fromArguments(call.b)
                    // Both methods share argument parsing and error handling; only the jump target
                    // differs.
                    if (call.a == METHOD_OPEN_UPDATE_PAGE) {
                        NmStoreJumps.updateApp(act, market)
                    } else {
                        NmStoreJumps.goMarketToCommentOnUs(act, market)
                    }
                    result.a(true)
                } catch (e: Exception) {
                    // Only the exception's class name is returned as the error detail, not its
                    // message.
                    result.b("store_jump_failed", e.javaClass.simpleName, null)
                }
            }
            else -> result.c()
        }
    }
}
