/*
 * Builds date-based storage folders and names for imported audio and image files, and finds where
 * a text's title ends. audioDir and imageDir read the current calendar, create the dated folder
 * under the app's external files directory if it is absent, and return the path relative to that
 * directory, so callers must prefix it themselves. mediaFileName gives a timestamp to which an
 * extension is appended.
 */
package ej.easyjoy.nnfileimport.open

import android.content.Context
import android.text.TextUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 外部打开/导入链路中，音频与图片的本地落盘路径统一计算工具。
 *
 * 目录按日期分层（/yyyy/yyyyMM/yyyyMMdd/）。
 */
object ImportMediaPaths {
    /**
     * Full-width and ASCII sentence punctuation plus newline all end a title; titleSplitIndex
     * tests each character against this string.
     */
    const val TITLE_PUNCTUATION = "，。？！：；、…\n,.?!:;"
    /**
     * 生成音频目录（外部文件目录内 `.Audio/yyyy/yyyyMM/yyyyMMdd/`）。
     */
    fun audioDir(context: Context): String {
        val c: Calendar = Calendar.getInstance()
        var year = c[Calendar.YEAR].toString()
        // Calendar.MONTH is zero-based, so adding one and then padding to two digits turns 0 into
        // "01" and 9 into "10".
        var month: String = (c[Calendar.MONTH] + 1).toString()
        month = month.padStart(2, '0')
        var date: String = c[Calendar.DAY_OF_MONTH].toString()
        date = date.padStart(2, '0')
        val audioFileDir = File(
            "${context.getExternalFilesDir(null)}/.Audio/${year}/${year}${month}/${year}${month}${date}/"
        )
        if (!audioFileDir.exists()) {
            audioFileDir.mkdirs()
        }
        // The returned path starts right after getExternalFilesDir(null) and ends with a slash,
        // ready for a file name.
        return "/.Audio/${year}/${year}${month}/${year}${month}${date}/"
    }

    /**
     * 生成图片目录（外部文件目录内 `.Image/yyyy/yyyyMM/yyyyMMdd/`）。
     */
    fun imageDir(context: Context): String {
        val c: Calendar = Calendar.getInstance()
        var year = c[Calendar.YEAR].toString()
        var month: String = (c[Calendar.MONTH] + 1).toString()
        month = month.padStart(2, '0')
        var date: String = c[Calendar.DAY_OF_MONTH].toString()
        date = date.padStart(2, '0')
        val imageFileDir = File(
            "${context.getExternalFilesDir(null)}/.Image/${year}/${year}${month}/${year}${month}${date}/"
        )
        if (!imageFileDir.exists()) {
            imageFileDir.mkdirs()
        }
        return "/.Image/${year}/${year}${month}/${year}${month}${date}/"
    }

    /**
     * 生成媒体文件基础名（yyyyMMddHHmmss，不带扩展名）。
     */
    fun mediaFileName(): String {
        // The name has one-second resolution, so two calls within the same second return the same
        // name.
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA)
        return dateFormat.format(Date())
    }

    /**
     * 从文本正文中取“标题切分点”下标。
     * @return 在 [content] 中首次命中标点的位置（下标大于 0）；未命中时返回 -1。
     */
    fun titleSplitIndex(content: String): Int {
        if (TextUtils.isEmpty(content)) {
            return -1
        }
        for (index in content.indices) {
            // Index 0 is skipped so leading punctuation never yields an empty title: ",abc。"
            // returns 4, and "abc" returns -1.
            if (index > 0 && content[index] in TITLE_PUNCTUATION) {
                return index
            }
        }
        return -1
    }
}
