/*
 * Walks the clip's items in order and copies the first one whose URI resolves to an image type
 * into cache/clipboard. The copy is named by the current millisecond plus an extension derived
 * from the type. The type comes from the content resolver and falls back to the clip description's
 * first image type. A failed or empty copy deletes the partial file, and the walk moves on to the
 * next item.
 */
package ej.easyjoy.nnfileimport.fileimport

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Reads the picture the clipboard holds (an image URI) into the app's cache.
 */
object ClipboardPictureReader {

    /** The cached copy's path, or null when the clipboard holds no readable picture. */
    fun read(context: Context): String? {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = manager.primaryClip ?: return null
        for (index in 0 until clip.itemCount) {
            val uri = clip.getItemAt(index).uri ?: continue
            val type = imageType(context, uri, clip.description.filterMimeTypes("image/*")?.firstOrNull()) ?: continue
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
                ?: type.substringAfter('/').substringBefore('+')
            val target = File(File(context.cacheDir, "clipboard"), "${System.currentTimeMillis()}.$extension")
            if (copy(context, uri, target)) return target.path
        }
        return null
    }

    private fun imageType(context: Context, uri: Uri, clipType: String?): String? {
        // An exception from the resolver counts the same as an unknown type, so the clip
        // description's type is used instead.
        val type = try {
            context.contentResolver.getType(uri)
        } catch (e: Exception) {
            null
        } ?: clipType
        // Only a type beginning with image/ passes; any other type skips the item.
        return type?.takeIf { it.startsWith("image/") }
    }

    private fun copy(context: Context, uri: Uri, target: File): Boolean {
        return try {
            target.parentFile?.mkdirs()
            val copied = context.contentResolver.openInputStream(uri)?.use { input ->
                target.outputStream().use { input.copyTo(it) }
            } ?: 0L
            // A stream that copied nothing, or could not be opened, leaves no empty file behind
            // and reports false.
            if (copied <= 0L) target.delete()
            copied > 0L
        } catch (e: Exception) {
            Log.w("ClipboardPictureReader", "copy failed: ${e.javaClass.simpleName}")
            target.delete()
            false
        }
    }
}
