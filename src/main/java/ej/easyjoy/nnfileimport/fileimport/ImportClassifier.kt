/*
 * Classifies an incoming file into an ImportKind, using cheap evidence first: the lower-cased MIME
 * type and an extension. The extension comes from the display name or, failing that, from the
 * source string's last path segment. The two content probes are lambdas, so bytes are read only
 * when needed. apkHeader runs only for an APK claim or a generic type, and looksLikeText only as
 * the last resort.
 */
package ej.easyjoy.nnfileimport.fileimport

import java.util.Locale

/**
 * Decides what a shared file is imported as, from its MIME type and name first and, when those
 * say nothing specific, from its content (an APK's ZIP entries, then whether it reads as text).
 */
object ImportClassifier {
    private const val APK_TYPE = "application/vnd.android.package-archive"
    private val MARKDOWN_TYPES = setOf("text/markdown", "text/x-markdown")
    private val MARKDOWN_EXTENSIONS = setOf("md", "markdown")
    private val TEXT_EXTENSIONS = setOf("txt", "text", "log", "csv", "json", "xml") + MARKDOWN_EXTENSIONS
    private val TEXT_TYPES = setOf("application/json", "application/xml", "application/javascript")

    fun classify(
        intentType: String?,
        displayName: String?,
        sourceString: String,
        looksLikeText: () -> Boolean,
        apkHeader: () -> Boolean?,
    ): ImportKind {
        val type = intentType?.lowercase(Locale.ROOT)
        val extension = extensionOf(displayName, sourceString)
        // A null from apkHeader, such as when the file cannot be read, counts like false, so the
        // file is reported unsupported.
        if (type == APK_TYPE || extension == "apk") {
            // A name or type that claims APK still needs the archive to hold a manifest.
            return if (apkHeader() == true) ImportKind.APK else ImportKind.UNSUPPORTED
        }
        if (!isGeneric(type)) {
            when {
                // isGeneric already excluded null and blank types, so type is non-null here.
                type!!.startsWith("image/") -> return ImportKind.PICTURE
                type.startsWith("audio/") -> return ImportKind.AUDIO
                type.startsWith("text/") || type in TEXT_TYPES -> return ImportKind.TEXT
            }
        }
        // A known text extension wins for a generic type, and also for a concrete type that
        // matched nothing above; report.csv sent as application/pdf imports as TEXT.
        if (extension in TEXT_EXTENSIONS) return ImportKind.TEXT
        // A concrete type that matched nothing above is rejected without reading any content.
        if (!isGeneric(type)) return ImportKind.UNSUPPORTED
        return when {
            apkHeader() == true -> ImportKind.APK
            looksLikeText() -> ImportKind.TEXT
            else -> ImportKind.UNSUPPORTED
        }
    }

    fun isMarkdown(mimeType: String?, displayName: String?, sourceString: String): Boolean =
        mimeType?.lowercase(Locale.ROOT) in MARKDOWN_TYPES ||
            extensionOf(displayName, sourceString) in MARKDOWN_EXTENSIONS

    /** A type that names no concrete format: absent, a wildcard or an opaque byte stream. */
    fun isGeneric(mimeType: String?): Boolean =
        mimeType.isNullOrBlank() || mimeType.contains('*') ||
            mimeType.equals("application/octet-stream", ignoreCase = true) ||
            mimeType.equals("application/unknown", ignoreCase = true)

    private fun extensionOf(displayName: String?, sourceString: String): String {
        val name = displayName ?: sourceString.substringBefore('?').substringAfterLast('/')
        // A name without a dot gives an empty extension, which matches none of the sets.
        return name.substringAfterLast('.', "").lowercase(Locale.ROOT)
    }
}
