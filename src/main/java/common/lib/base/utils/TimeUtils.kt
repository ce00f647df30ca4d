/*
 * Builds timestamp strings; each call creates its own SimpleDateFormat, because one shared
 * instance is not thread-safe.
 */
package common.lib.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** The current time to the millisecond, as yyyyMMddHHmmssSSS. */
    @JvmStatic
    fun getTimeString(): String = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(Date())
}
