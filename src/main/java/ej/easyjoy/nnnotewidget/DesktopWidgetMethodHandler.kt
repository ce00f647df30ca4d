/*
 * Dispatches widget-related channel calls by method name. Each known method reads its arguments,
 * delegates to NoteWidgetStore, NoteWidgetBinder, NoteWidgetRenderer or the launch store, replies
 * through result and returns true. An unknown name returns false without touching result, so the
 * caller can answer it. Publishing, binding, unbinding and acknowledging events re-render widgets
 * after storing, while the legacy checker methods keep their string in a private SharedPreferences
 * file.
 */
package ej.easyjoy.nnnotewidget

import android.content.Context
import android.content.SharedPreferences

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.json.JSONObject

/**
 * 便签桌面小组件相关方法调用的分发器。
 */
object DesktopWidgetMethodHandler {

    // ---- Dart -> Android 方法字面量 ----
    const val METHOD_PUBLISH = "method_add_desktop_widget"
    const val METHOD_SET_PLAYING_STATE = "method_set_desktop_widget_playing_state"
    const val METHOD_GET_STATE = "method_widget_get_state"
    const val METHOD_TAKE_LAUNCH = "method_take_widget_launch"
    const val METHOD_ACK_CHECKER_EVENTS = "method_widget_ack_checker_events"
    const val METHOD_GET_CHECKER_EVENTS = "method_widget_get_checker_events"
    const val METHOD_BIND_NOTE = "method_widget_bind_note"
    const val METHOD_REQUEST_PIN = "method_widget_request_pin"
    const val METHOD_REMOVE_NOTE = "method_delete_desktop_widget"

    // ---- 旧 checker bridge（兼容保留）----
    const val METHOD_SET_LEGACY_CHECKERS = "method_set_desktop_widget_update_checkers"
    const val METHOD_GET_LEGACY_CHECKERS = "method_get_desktop_widget_update_checkers"

    // ---- 兼容保留的字面量 ----
    const val METHOD_CLEAR_PLAYING_STATE = "method_clear_desktop_widget_playing_state"

    // ---- Android -> Dart 事件名 ----
    const val EVENT_LAUNCH_REQUESTED = "method_start_widget_activity"
    /**
     * Event names sent towards Dart; DesktopWidgetLaunchStore sends EVENT_LAUNCH_REQUESTED.
     */
    const val EVENT_STATE_CHANGED = "method_widget_state_changed"
    const val EVENT_PLAYBACK_STARTED = "method_widget_playback_started"

    /**
     * 处理一个 channel 方法调用。
     * @return true 表示已接管并消费 [result] 回包；false 表示本单元不认识，交还外层处理。
     */
    fun handle(
        context: Context,
        config: NnNoteWidgetConfig,
        call: MethodCall,
        result: MethodChannel.Result,
    ): Boolean {
        val appContext = context.applicationContext
        when (call.method) {
            METHOD_PUBLISH -> {
                // A non-string argument is stored as an empty JSON array "[]".
                val json = call.arguments as? String ?: "[]"
                NoteWidgetStore.setPayload(appContext, json)
                NoteWidgetRenderer.renderAll(appContext)
                result.success(true)
                return true
            }

            METHOD_SET_PLAYING_STATE -> {
                // arguments 为 JSON 字符串
                val json = call.arguments as? String
                // Only an explicit true stops the widget player, and only when a player is
                // configured; false or unreadable JSON leaves it as it is.
                val playing = isPlaying(json)
                if (playing) {
                    // Dart 侧处于播放状态时停止小组件播放器
                    config.player?.let { NnWidgetAudioPlayerService.stopIfPlaying(appContext, it) }
                }
                result.success(true)
                return true
            }

            // clear 保留兼容：恒为 no-op。
            METHOD_CLEAR_PLAYING_STATE -> {
                result.success(true)
                return true
            }

            METHOD_GET_STATE -> {
                result.success(NoteWidgetBinder.state(appContext))
                return true
            }

            METHOD_TAKE_LAUNCH -> {
                // 一次性消费，取后即清空
                result.success(DesktopWidgetLaunchStore.take())
                return true
            }

            METHOD_ACK_CHECKER_EVENTS -> {
                val json = call.arguments as? String ?: "[]"
                // Widgets are re-rendered only when ackEvents reports that it removed stored
                // events.
                val removed = NoteWidgetStore.ackEvents(appContext, json)
                if (removed) {
                    NoteWidgetRenderer.renderAll(appContext)
                }
                result.success(true)
                return true
            }

            METHOD_GET_CHECKER_EVENTS -> {
                result.success(NoteWidgetStore.eventsJson(appContext))
                return true
            }

            // A non-string argument is stored as an empty string, and the reply is null rather
            // than true.
            METHOD_SET_LEGACY_CHECKERS -> {
                // 同步 commit 写入
                legacyPrefs(appContext).edit().putString(LEGACY_CHECKERS_KEY, call.arguments as? String ?: "").commit()
                result.success(null)
                return true
            }

            METHOD_GET_LEGACY_CHECKERS -> {
                // Returns an empty string when nothing was ever stored.
                result.success(legacyPrefs(appContext).getString(LEGACY_CHECKERS_KEY, ""))
                return true
            }

            METHOD_BIND_NOTE -> {
                val noteId = call.argument<String>("noteId") ?: ""
                // An empty or missing noteId skips binding, so an empty slot list is rendered and
                // no_free is returned.
                val slots = if (noteId.isEmpty()) {
                    emptyList()
                } else {
                    NoteWidgetBinder.bind(appContext, noteId, call.argument<String>("replaceNoteId"))
                }
                NoteWidgetRenderer.render(appContext, slots)
                // 没有可绑定的槽位时返回 no_free
                result.success(if (slots.isEmpty()) NoteWidgetBinder.RESULT_NO_FREE else NoteWidgetBinder.RESULT_BOUND)
                return true
            }

            METHOD_REQUEST_PIN -> {
                val noteId = call.arguments as? String ?: ""
                // Without a note id, no pin request is made and RESULT_PIN_MANUAL is returned.
                val pinResult = if (noteId.isEmpty()) NoteWidgetBinder.RESULT_PIN_MANUAL else NoteWidgetBinder.requestPin(appContext, noteId)
                result.success(pinResult)
                return true
            }

            METHOD_REMOVE_NOTE -> {
                val noteId = call.arguments as? String
                // A null id skips unbinding, but the call still replies true; otherwise the slots
                // returned by unbind are re-rendered.
                if (noteId != null) {
                    NoteWidgetRenderer.render(appContext, NoteWidgetBinder.unbind(appContext, noteId))
                }
                result.success(true)
                return true
            }

            else -> return false
        }
    }

    /**
     * Any parse failure yields false: '{"isPlaying":true}' gives true, while '{}' or "abc" gives
     * false.
     */
    private fun isPlaying(json: String?): Boolean = runCatching {
        if (json == null) false else JSONObject(json).optBoolean("isPlaying", false)
    }.getOrDefault(false)

    private fun legacyPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(LEGACY_PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Legacy checker strings are stored in the preferences file named "data" under the key below.
     */
    private const val LEGACY_PREFS_NAME = "data"
    private const val LEGACY_CHECKERS_KEY = "note_widget_update_checkers_key"
}
