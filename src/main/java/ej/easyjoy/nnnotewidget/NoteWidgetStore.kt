package ej.easyjoy.nnnotewidget

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject

/**
 * Persistence for widget facts in one SharedPreferences file: the bindings
 * (`{appWidgetId, noteId, bindTime}`) decide what each widget shows; the payload is one raw JSON
 * note array stored as given by [setPayload]; checker states live as a flat `itemId → CheckerEvent`
 * map; a pending binding waits to be consumed within [PENDING_TTL_MS]; and the known widget ids
 * are kept as a JSON array.
 */
object NoteWidgetStore {

    private const val PREFS = "desktop_widget"

    /** One-shot migration gate inside the app-local file. */
    private const val KEY_MIGRATED = "migrated_v2"

    private const val KEY_PAYLOAD = "payload"
    private const val KEY_BINDINGS = "bindings"
    private const val KEY_PENDING = "pending"
    private const val KEY_EVENTS = "checker_events"
    private const val KEY_KNOWN_IDS = "known_ids"

    /** How long a pending binding stays valid. */
    const val PENDING_TTL_MS = 30L * 60 * 1000

    /** Parsed-payload cache keyed by the raw JSON string, so every read does not re-parse. */
    private var cachedPayload: String? = null
    private var cachedNotes: Map<String, NoteWidget> = emptyMap()

    private fun prefs(context: Context): SharedPreferences {
        val preferences = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Checked on every access; migrate checks again under its lock because this read is not
        // synchronized.
        if (!preferences.getBoolean(KEY_MIGRATED, false)) migrate(context, preferences)
        return preferences
    }

    /** Copy the old layout from the `data` preferences into this file on first access, then
     *  remove the old keys. */
    @Synchronized
    private fun migrate(context: Context, preferences: SharedPreferences) {
        // Another thread may have finished the migration between the caller's check and taking the
        // lock.
        if (preferences.getBoolean(KEY_MIGRATED, false)) return
        val old = context.applicationContext.getSharedPreferences("data", Context.MODE_PRIVATE)
        // Bindings: every widget id that was mapped to a note becomes a WidgetBinding, with the
        // record's position as its bindTime.
        val bindings = JSONArray()
        try {
            // A missing old key gives an empty string, which throws here; the catch leaves
            // bindings empty and migration still completes.
            val array = JSONArray(old.getString("note_widget_ids_key", "") ?: "")
            for (index in 0 until array.length()) {
                val obj = array.optJSONObject(index) ?: continue
                val noteId = obj.optString("noteId")
                // optInt would turn a missing or null id into 0, so such records are skipped.
                if (noteId.isEmpty() || !obj.has("appWidgetId") || obj.isNull("appWidgetId")) continue
                // The array index stands in for bindTime, so later records keep a larger value.
                bindings.put(bindingJson(WidgetBinding(obj.optInt("appWidgetId"), noteId, index.toLong())))
            }
        } catch (exception: Exception) {
        }
        // commit writes synchronously, so the new file holds the data before the old keys are
        // removed with apply.
        preferences.edit()
            .putString(KEY_PAYLOAD, old.getString("note_widget_new_key", "") ?: "")
            .putString(KEY_BINDINGS, bindings.toString())
            .putBoolean(KEY_MIGRATED, true)
            .commit()
        // The checker key is only dropped when checklists are disabled.
        old.edit()
            .remove("note_widget_new_key")
            .remove("note_widget_ids_key")
            .remove(NnNoteWidget.config.actions.legacyDeleteKey)
            .also { if (!NnNoteWidget.config.checklists) it.remove("note_widget_update_checkers_key") }
            .apply()
    }

    /** The parsed note table (id → note), cached behind the raw payload string. */
    @Synchronized
    fun notes(context: Context): Map<String, NoteWidget> {
        val raw = prefs(context).getString(KEY_PAYLOAD, "") ?: ""
        // Only a changed raw string is re-parsed; an unchanged payload returns the same map
        // instance.
        if (raw != cachedPayload) {
            cachedNotes = NoteWidget.parseList(raw, NoteItemWidgetType.shownBy(NnNoteWidget.config))
                .associateBy { it.id }
            cachedPayload = raw
        }
        return cachedNotes
    }

    @Synchronized
    fun setPayload(context: Context, json: String) {
        prefs(context).edit().putString(KEY_PAYLOAD, json).apply()
    }

    @Synchronized
    fun bindings(context: Context): List<WidgetBinding> {
        val raw = prefs(context).getString(KEY_BINDINGS, "") ?: ""
        // An empty value means no bindings; malformed JSON also yields an empty list.
        if (raw.isEmpty()) return emptyList()
        return try {
            val array = JSONArray(raw)
            (0 until array.length()).mapNotNull { index ->
                val obj = array.optJSONObject(index) ?: return@mapNotNull null
                val noteId = obj.optString("noteId")
                // Bindings with no note id are dropped; a missing widget id becomes 0.
                if (noteId.isEmpty()) null else WidgetBinding(
                    appWidgetId = obj.optInt("appWidgetId"),
                    noteId = noteId,
                    bindTime = obj.optLong("bindTime")
                )
            }
        } catch (exception: Exception) {
            emptyList()
        }
    }

    @Synchronized
    fun setBindings(context: Context, bindings: List<WidgetBinding>) {
        val array = JSONArray()
        bindings.forEach { array.put(bindingJson(it)) }
        prefs(context).edit().putString(KEY_BINDINGS, array.toString()).apply()
    }

    @Synchronized
    fun events(context: Context): Map<String, CheckerEvent> {
        val raw = eventsJson(context)
        if (raw.isEmpty()) return emptyMap()
        return try {
            val json = JSONObject(raw)
            // Entries that are not JSON objects are skipped.
            json.keys().asSequence().mapNotNull { itemId ->
                val obj = json.optJSONObject(itemId) ?: return@mapNotNull null
                itemId to CheckerEvent(
                    noteId = obj.optString("noteId"),
                    itemId = itemId,
                    checked = obj.optBoolean("checked"),
                    time = obj.optLong("time")
                )
            }.toMap()
        } catch (exception: Exception) {
            emptyMap()
        }
    }

    /** The stored checker event JSON as written. */
    @Synchronized
    fun eventsJson(context: Context) = prefs(context).getString(KEY_EVENTS, "") ?: ""

    @Synchronized
    fun putEvent(context: Context, event: CheckerEvent) {
        // Read, modify and write under one lock; an item keeps only its latest event.
        val current = events(context).toMutableMap()
        current[event.itemId] = event
        writeEvents(context, current)
    }

    /** Removes acknowledged events (a JSON array of `{itemId, time}`) whose stored time still
     *  matches the acknowledged one, so a newer event for the same item survives. Returns
     *  whether anything changed. */
    @Synchronized
    fun ackEvents(context: Context, ackJson: String): Boolean {
        val current = events(context).toMutableMap()
        var changed = false
        try {
            val array = JSONArray(ackJson)
            for (index in 0 until array.length()) {
                val obj = array.optJSONObject(index) ?: continue
                val itemId = obj.optString("itemId")
                // Acknowledgements for items with no stored event are ignored.
                val stored = current[itemId] ?: continue
                // Stored time 2000 with acknowledged time 1000 keeps the event, because it was
                // written after the acknowledged one.
                if (stored.time == obj.optLong("time")) {
                    current.remove(itemId)
                    changed = true
                }
            }
        } catch (exception: Exception) {
            // Malformed input writes nothing, even for entries matched before the failure.
            return false
        }
        if (changed) writeEvents(context, current)
        return changed
    }

    /** Writes the whole event map back as one JSON object keyed by item id. */
    private fun writeEvents(context: Context, events: Map<String, CheckerEvent>) {
        val json = JSONObject()
        events.values.forEach {
            json.put(
                it.itemId,
                JSONObject()
                    .put("noteId", it.noteId)
                    .put("itemId", it.itemId)
                    .put("checked", it.checked)
                    .put("time", it.time)
            )
        }
        prefs(context).edit().putString(KEY_EVENTS, json.toString()).apply()
    }

    /** The pending binding, if it has a note id, is not from the future and is younger than
     *  [PENDING_TTL_MS]. */
    @Synchronized
    fun pending(context: Context, now: Long = System.currentTimeMillis()): PendingBinding? {
        val raw = prefs(context).getString(KEY_PENDING, "") ?: ""
        if (raw.isEmpty()) return null
        return try {
            val json = JSONObject(raw)
            PendingBinding(json.optString("noteId"), json.optLong("time"))
                .takeIf { it.noteId.isNotEmpty() && now - it.time <= PENDING_TTL_MS && it.time <= now }
        } catch (exception: Exception) {
            null
        }
    }

    @Synchronized
    fun knownIds(context: Context): Set<Int>? {
        val prefs = prefs(context)
        // Null means ids were never stored, which callers can tell apart from an empty set.
        val raw = prefs.getString(KEY_KNOWN_IDS, null) ?: return null
        return try {
            val array = JSONArray(raw)
            (0 until array.length()).map { array.optInt(it) }.toSet()
        } catch (exception: Exception) {
            null
        }
    }

    @Synchronized
    fun setKnownIds(context: Context, ids: Collection<Int>) {
        prefs(context).edit().putString(KEY_KNOWN_IDS, JSONArray(ids.toList()).toString()).apply()
    }

    @Synchronized
    fun setPending(context: Context, binding: PendingBinding?) {
        val value = binding?.let {
            JSONObject().put("noteId", it.noteId).put("time", it.time).toString()
        } ?: ""
        prefs(context).edit().putString(KEY_PENDING, value).apply()
    }

    fun noteIdOf(context: Context, appWidgetId: Int): String? =
        bindings(context).firstOrNull { it.appWidgetId == appWidgetId }?.noteId

    private fun bindingJson(binding: WidgetBinding): JSONObject =
        JSONObject()
            .put("appWidgetId", binding.appWidgetId)
            .put("noteId", binding.noteId)
            .put("bindTime", binding.bindTime)
}
