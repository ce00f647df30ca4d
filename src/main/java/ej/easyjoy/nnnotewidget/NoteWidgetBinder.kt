/*
 * Keeps the persisted table that maps home-screen widget instances to note ids and decides which
 * instance a note lands on. Reads for JS go through liveBindings, which drops bindings whose
 * instance AppWidgetManager no longer reports and writes the pruned list back. Pinning happens in
 * two steps: requestPin records a pending note, then onPinned binds a concrete instance id to it
 * and clears that pending entry. A known-ids baseline is saved after pins, updates and restores,
 * so onInstancesUpdated can tell which live instance is new.
 */
package ej.easyjoy.nnnotewidget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * 绑定中枢：决定“某条笔记的一次上墙该落在哪个 widgetId 实例上”,并维护绑定表。
 * 操作面板（JS）与系统回调（授权成功广播、onUpdate、onDeleted、onRestored）都汇到这里。
 */
internal object NoteWidgetBinder {

    /**
     * Fixed request code: with the same action, component and FLAG_UPDATE_CURRENT, each requestPin
     * reuses one PendingIntent and replaces its extras, so only the latest note id rides on the
     * callback.
     */
    private const val REQUEST_PIN = 20503

    // 供 JS 端提示文案的结局标识
    const val RESULT_BOUND = "bound"
    const val RESULT_PIN_REQUESTED = "requested" // 成功弹系统添加确认
    const val RESULT_PIN_MANUAL = "manual" // 系统不支持或请求失败 → 引导去桌面加
    const val RESULT_NO_FREE = "no_free"

    private fun provider(context: Context) =
        ComponentName(context, NnNoteWidget.config.provider)

    fun liveIds(context: Context): IntArray =
        AppWidgetManager.getInstance(context).getAppWidgetIds(provider(context))

    /**
     * 桌面上还没绑任何笔记、且已有布局尺寸(minWidth > 0)的实例,视为空余实例。
     */
    fun freeIds(context: Context, bindings: List<WidgetBinding> = liveBindings(context)): List<Int> {
        val bound = bindings.map { it.appWidgetId }.toSet()
        val mgr = AppWidgetManager.getInstance(context)
        return liveIds(context).filter { id ->
            id !in bound && mgr.getAppWidgetOptions(id).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0) > 0
        }
    }

    /** 记下当前实例集合(作为系统加窗对比基线) */
    private fun rememberKnown(context: Context) =
        NoteWidgetStore.setKnownIds(context, liveIds(context).toList())

    /**
     * 建立/刷新绑定。返回要刷新的实例列表(允许为空)。
     * @param preferId 优先接管该笔记当前占用的实例;为空或其无实例时回落到首个空余实例。
     */
    fun bind(context: Context, noteId: String, preferId: String?): List<Int> {
        val now = System.currentTimeMillis()
        val current = liveBindings(context)
        // 幂等:该 noteId 已占有实例 → 直接返回现有实例
        val existing = current.filter { it.noteId == noteId }.map { it.appWidgetId }
        // Repeated binds of the same note change nothing and return every instance it holds, which
        // can be more than one after onPinned.
        if (existing.isNotEmpty()) return existing

        // preferId takes over all instances held by that other note. Example: bindings
        // (5,a),(6,b), bind("c", "b") stores (5,a),(6,c) and returns [6]. Without a usable
        // preference, only the first free instance is taken.
        val chosen = preferId?.let { pref -> current.filter { it.noteId == pref }.map { it.appWidgetId } }
            ?.takeIf { it.isNotEmpty() }
            ?: freeIds(context, current).take(1)
        // No instance available: nothing is written and any pending entry is kept.
        if (chosen.isEmpty()) return emptyList()

        val kept = current.filter { it.appWidgetId !in chosen }
        NoteWidgetStore.setBindings(context, kept + chosen.map { WidgetBinding(it, noteId, now) })
        NoteWidgetStore.pending(context)?.let {
            if (it.noteId == noteId) NoteWidgetStore.setPending(context, null)
        }
        return chosen
    }

    /** 解绑一笔记：清其全部绑定与 pending；返回原占的实例（调用方负责刷视图）。 */
    fun unbind(context: Context, noteId: String): List<Int> {
        // Reads the raw table rather than liveBindings, so ids of instances already gone from the
        // home screen can appear in the result.
        val current = NoteWidgetStore.bindings(context)
        val removed = current.filter { it.noteId == noteId }.map { it.appWidgetId }
        // Skips the write when the note held nothing.
        if (removed.isNotEmpty()) {
            NoteWidgetStore.setBindings(context, current.filter { it.noteId != noteId })
        }
        NoteWidgetStore.pending(context)?.let {
            if (it.noteId == noteId) NoteWidgetStore.setPending(context, null)
        }
        return removed
    }

    /** 清掉指定实例的绑定，并从已知基线中移除（系统删除时）。 */
    fun onDeleted(context: Context, ids: IntArray) {
        val dead = ids.toSet()
        NoteWidgetStore.setBindings(context, NoteWidgetStore.bindings(context).filter { it.appWidgetId !in dead })
        // A missing baseline stays missing, so the next onInstancesUpdated only records one.
        NoteWidgetStore.knownIds(context)?.let {
            NoteWidgetStore.setKnownIds(context, it - dead)
        }
    }

    /** 禁用小组件：整表清空（绑定 + 已知基线）。 */
    fun onDisabled(context: Context) {
        NoteWidgetStore.setBindings(context, emptyList())
        NoteWidgetStore.setKnownIds(context, emptyList())
    }

    /**
     * 系统 onUpdate：实例集合相对基线多出来的、且未绑定的实例，绑给当前 pending 笔记。
     * 返回是否确实绑上了一个。多个新实例时取第一个。
     * 无基线时只记基线不绑（已有实例无法判断归属）。
     */
    fun onInstancesUpdated(context: Context): Boolean {
        val live = liveIds(context)
        val known = NoteWidgetStore.knownIds(context)
        var bound = false
        // Without a baseline, existing instances cannot be told apart from new ones, so nothing is
        // bound on this pass.
        if (known != null) {
            val pending = NoteWidgetStore.pending(context)
            val boundIds = NoteWidgetStore.bindings(context).map { it.appWidgetId }.toSet()
            // Takes the first new, unbound id in live-array order; other new instances stay free.
            val newId = live.firstOrNull { it !in known && it !in boundIds }
            if (pending != null && newId != null) {
                bound = onPinned(context, newId, pending.noteId)
            }
        }
        // The baseline is refreshed even when nothing was bound, so an unclaimed new instance is
        // not treated as new on a later pass.
        rememberKnown(context)
        return bound
    }

    /**
     * 授权成功或 onUpdate 补绑：把实例绑给 [noteId]，覆盖该实例原有绑定。返回是否绑定成功。
     */
    fun onPinned(context: Context, appWidgetId: Int, noteId: String): Boolean {
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID || noteId.isEmpty()) return false
        val now = System.currentTimeMillis()
        // Replaces only this instance's binding; other instances already held by the same note
        // keep theirs.
        val kept = NoteWidgetStore.bindings(context).filter { it.appWidgetId != appWidgetId }
        NoteWidgetStore.setBindings(context, kept + WidgetBinding(appWidgetId, noteId, now))
        NoteWidgetStore.pending(context)?.let {
            if (it.noteId == noteId) NoteWidgetStore.setPending(context, null)
        }
        rememberKnown(context)
        return true
    }

    /** 系统恢复实例（旧 id 对新 id）：把绑定的 id 整体平移。 */
    fun onRestored(context: Context, oldIds: IntArray, newIds: IntArray) {
        // Pairs ids by index. If newIds is shorter, the leftover old ids map to themselves, e.g.
        // old [3,4] and new [9] give 3→9 and 4→4.
        val map = oldIds.indices.associate { i -> oldIds[i] to (newIds.getOrElse(i) { oldIds[i] }) }
        NoteWidgetStore.setBindings(
            context,
            NoteWidgetStore.bindings(context).map { it.copy(appWidgetId = map[it.appWidgetId] ?: it.appWidgetId) }
        )
        rememberKnown(context)
    }

    /** 系统是否支持请求固定（API 26+ 且厂商实现） */
    fun pinSupported(context: Context): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported

    /**
     * 请求固定一个实例给 [noteId]。无论哪种结局都先记 pending（onUpdate/广播 对齐绑定的落点）。
     * 系统不支持时返回 [RESULT_PIN_MANUAL]；否则弹系统确认框。结局见 RESULT_*，供 JS 提示。
     */
    fun requestPin(context: Context, noteId: String): String {
        // Pending is stored before the support check, so a widget the user adds by hand can still
        // be claimed by onInstancesUpdated.
        NoteWidgetStore.setPending(context, PendingBinding(noteId, System.currentTimeMillis()))
        if (!pinSupported(context)) return RESULT_PIN_MANUAL
        // Explicit broadcast to the provider class carrying the note id as "note_id".
        val callback = Intent(context, NnNoteWidget.config.provider)
            .setAction(NnNoteWidget.config.actions.pinSuccess)
            .putExtra("note_id", noteId)
        val pending = PendingIntent.getBroadcast(
            context, REQUEST_PIN, callback,
            PendingIntent.FLAG_UPDATE_CURRENT or
                    // 可变：系统须能把加窗回调的 extras 填入本 Intent
                    (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
        )
        // A false return or any exception from the system call falls back to the manual-add
        // result.
        return try {
            if (AppWidgetManager.getInstance(context).requestPinAppWidget(provider(context), null, pending)) {
                RESULT_PIN_REQUESTED
            } else RESULT_PIN_MANUAL
        } catch (e: Exception) {
            RESULT_PIN_MANUAL
        }
    }

    /** JS 查询状态：真实绑定 + 可用性 + 空余实例数 + 待固定笔记。 */
    fun state(context: Context): Map<String, Any?> {
        // May rewrite the store as a side effect of pruning stale bindings.
        val bindings = liveBindings(context)
        return mapOf(
            "pinSupported" to pinSupported(context),
            "bindings" to bindings.map { mapOf("noteId" to it.noteId, "appWidgetId" to it.appWidgetId, "bindTime" to it.bindTime) },
            "freeInstances" to freeIds(context, bindings).size,
            "pendingNoteId" to NoteWidgetStore.pending(context)?.noteId
        )
    }

    /** 取真实持久化绑定，并剔除已被用户从桌面移除的实例（幽灵绑定）。 */
    fun liveBindings(context: Context): List<WidgetBinding> {
        val live = liveIds(context).toSet()
        val all = NoteWidgetStore.bindings(context)
        val alive = all.filter { it.appWidgetId in live }
        // Writes only when something was pruned.
        if (alive.size != all.size) NoteWidgetStore.setBindings(context, alive)
        return alive
    }
}
