package ej.easyjoy.nnfileimport.open

import java.util.Locale

/** MIME types by file extension, for handing a saved file to another app. */
object MapTable {
    private val TYPES = mapOf(
        "txt" to "text/plain", "md" to "text/markdown", "html" to "text/html", "htm" to "text/html",
        "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "gif" to "image/gif",
        "bmp" to "image/bmp", "webp" to "image/webp", "heic" to "image/heic", "heif" to "image/heif",
        "mp3" to "audio/mpeg", "m4a" to "audio/mp4", "aac" to "audio/aac", "amr" to "audio/amr",
        "wav" to "audio/x-wav", "ogg" to "audio/ogg", "mp4" to "video/mp4", "3gp" to "video/3gpp",
        "pdf" to "application/pdf", "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "zip" to "application/zip", "apk" to "application/vnd.android.package-archive",
    )

    /** The MIME type of [path] by its extension; any type for an unknown one. */
    fun getMIMEType(path: String): String {
        // Only the last path segment is examined, so a dot in a folder name, as in a.b/readme,
        // yields no extension.
        val name = path.substringAfterLast('/')
        val extension = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
        return TYPES[extension] ?: "*/*"
    }
}
