/*
 * Turns a JSON array string into NoteWidget objects, skipping malformed parts rather than
 * throwing. parseList walks the notes and hands each one's items array to parseItems, which keeps
 * only entries whose type is in the given set, such as one from shownBy.
 */
package ej.easyjoy.nnnotewidget

import org.json.JSONArray
import org.json.JSONObject

data class NoteWidget(
    val id: String,
    val title: String,
    val updateTime: Long,
    val items: List<NoteItemWidget>
) {
    companion object {
        fun parseList(
            raw: String?,
            types: Set<Int> = NoteItemWidgetType.ALL
        ): List<NoteWidget> {
            // Null, empty or unparsable input all give an empty list.
            if (raw.isNullOrEmpty()) return emptyList()
            val array = try {
                JSONArray(raw)
            } catch (e: Exception) {
                return emptyList()
            }
            val result = ArrayList<NoteWidget>(array.length())
            for (i in 0 until array.length()) {
                // Non-object elements and notes with an empty or missing id are skipped.
                val obj = array.optJSONObject(i) ?: continue
                val id = obj.str("id")
                if (id.isEmpty()) continue
                result.add(
                    NoteWidget(
                        id = id,
                        title = obj.str("title"),
                        updateTime = obj.optLong("updateTime"),
                        items = parseItems(obj.optJSONArray("items"), types)
                    )
                )
            }
            return result
        }

        private fun parseItems(array: JSONArray?, types: Set<Int>): List<NoteItemWidget> {
            if (array == null) return emptyList()
            val list = ArrayList<NoteItemWidget>(array.length())
            for (i in 0 until array.length()) {
                val obj = array.optJSONObject(i) ?: continue
                val type = obj.optInt("type")
                // A missing type reads as 0 and is kept only if types contains 0; e.g. 0x100 drops
                // when shownBy excluded recordings.
                if (type !in types) continue
                // 标记为不可用的条目不保留文件路径
                val available = obj.optBoolean("available", true)
                list.add(
                    NoteItemWidget(
                        id = obj.str("id"),
                        type = type,
                        content = obj.str("content"),
                        checkedTime = obj.optLong("checkedTime"),
                        path = if (available) obj.str("path") else "",
                        fileType = obj.str("fileType"),
                        duration = obj.optInt("duration"),
                        sampleRate = obj.optInt("sampleRate"),
                        channelCount = obj.optInt("channelCount")
                    )
                )
            }
            return list
        }

        /**
         * isNull is true for absent keys and JSON null alike, so both map to an empty string.
         */
        private fun JSONObject.str(name: String) =
            if (isNull(name)) "" else optString(name)
    }
}
