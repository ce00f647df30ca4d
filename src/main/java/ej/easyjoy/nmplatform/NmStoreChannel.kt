/*
 * Lets Dart open the app-store update page or rating page through nm_platform/store. The plugin
 * injects the current Activity with attachActivity and clears it on detach. Both methods need that
 * Activity and fail with no_activity while none is attached. The call arguments go to
 * NmXiaomiMarket.fromArguments, and the result is passed to the matching NmStoreJumps method.
 */
package ej.easyjoy.nmplatform

import android.app.Activity

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** MethodChannel `nm_platform/store`：打开应用市场的更新页或评分页。 */
class NmStoreChannel(messenger: BinaryMessenger) : MethodChannel.MethodCallHandler {

    companion object {
        const val CHANNEL_NAME = "nm_platform/store"
        const val METHOD_OPEN_UPDATE_PAGE = "openUpdatePage"
        const val METHOD_OPEN_RATING_PAGE = "openRatingPage"
    }

    private val methodChannel: MethodChannel = MethodChannel(messenger, CHANNEL_NAME)
    private var activity: Activity? = null

    init {
        methodChannel.setMethodCallHandler(this)
    }

    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    fun detachActivity() {
        this.activity = null
    }

    fun dispose() {
        methodChannel.setMethodCallHandler(null)
        activity = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Reading activity once means the null check and the later use rely on the same reference.
        val act = activity
        when (call.method) {
            METHOD_OPEN_UPDATE_PAGE, METHOD_OPEN_RATING_PAGE -> {
                if (act == null) {
                    result.error("no_activity", null, null)
                    return
                }
                try {
                    val market = NmXiaomiMarket.fromArguments(call.arguments)
                    if (call.method == METHOD_OPEN_UPDATE_PAGE) {
                        NmStoreJumps.updateApp(act, market)
                    } else {
                        NmStoreJumps.goMarketToCommentOnUs(act, market)
                    }
                    result.success(true)
                } catch (e: Exception) {
                    // Any failure while parsing the arguments or opening the page is reported as
                    // store_jump_failed, with only the exception's class name as the message.
                    result.error("store_jump_failed", e.javaClass.simpleName, null)
                }
            }
            else -> result.notImplemented()
        }
    }
}
