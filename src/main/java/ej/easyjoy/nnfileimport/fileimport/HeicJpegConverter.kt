/*
 * Decodes a source image into a bitmap and writes that bitmap to the target as JPEG. ImageDecoder
 * is tried on API 28 and later, and BitmapFactory serves older versions or any ImageDecoder
 * failure. A failed compress or write deletes the target, so no partial JPEG remains.
 */
package ej.easyjoy.nnfileimport.fileimport

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.os.Build
import android.util.Log
import java.io.File
import java.io.FileOutputStream

/**
 * HEIC/HEIF (or any image the platform decodes) to JPEG.
 */
object HeicJpegConverter {

    /** Writes [source] as a JPEG of [quality] to [target]; false when it cannot be read or written. */
    fun convert(source: File, target: File, quality: Int): Boolean {
        return try {
            // A missing or undecodable source returns false before the target is touched.
            val bitmap = decode(source) ?: return false
            target.parentFile?.mkdirs()
            // quality is clamped to 0..100 before compress, so 150 becomes 100 and -5 becomes 0.
            val ok = FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality.coerceIn(0, 100), it) }
            // Recycling right after the write frees the bitmap's pixel memory without waiting for
            // garbage collection.
            bitmap.recycle()
            if (!ok) target.delete()
            ok
        } catch (e: Exception) {
            Log.w("HeicJpegConverter", "convert failed: ${e.javaClass.simpleName}")
            target.delete()
            false
        }
    }

    /** ImageDecoder reads HEIF on Android 9+; BitmapFactory is the fallback. */
    private fun decode(source: File): Bitmap? {
        if (!source.isFile) return null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                return ImageDecoder.decodeBitmap(ImageDecoder.createSource(source)) { decoder, _, _ ->
                    decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                }
            } catch (_: Exception) {
            }
        }
        return BitmapFactory.decodeFile(source.path)
    }
}
