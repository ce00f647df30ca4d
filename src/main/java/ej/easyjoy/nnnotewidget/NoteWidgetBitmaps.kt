/*
 * Decodes an image file into a downsampled bitmap for the widget and turns it upright according to
 * its EXIF orientation tag. load first reads only the image bounds, picks a power-of-two sample
 * size, decodes the file, then passes the result to rotate. rotate swaps the decoded bitmap for a
 * transformed copy and recycles the original.
 */
package ej.easyjoy.nnnotewidget

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File

internal object NoteWidgetBitmaps {

    // 采样后长边的下限基准(px)
    private const val MAX_SIDE = 720

    /**
     * Any failure reading EXIF counts as normal orientation, so the bitmap is left unrotated.
     */
    private fun orientation(path: String): Int = try {
        ExifInterface(path).getAttributeInt(
            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
        )
    } catch (e: Exception) {
        ExifInterface.ORIENTATION_NORMAL
    }

    private fun rotate(src: Bitmap, orientation: Int): Bitmap {
        val m = Matrix()
        when (orientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> m.postScale(-1f, 1f)
            ExifInterface.ORIENTATION_ROTATE_180 -> m.postRotate(180f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> m.postScale(1f, -1f)
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                m.postRotate(90f); m.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> m.postRotate(90f)
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                m.postRotate(270f); m.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> m.postRotate(270f)
            else -> return src
        }
        val out = Bitmap.createBitmap(src, 0, 0, src.width, src.height, m, true)
        // createBitmap can return the source itself, so the source is recycled only when a new
        // bitmap was made.
        if (out !== src) src.recycle()
        return out
    }

    /**
     * 加载小组件位图（按 2 的幂 inSampleSize 采样，使长边不低于 [MAX_SIDE]，再按 EXIF 纠正方向）。
     * 路径无效、解码失败或出错（含 OOM）时返回 null。
     */
    fun load(path: String): Bitmap? {
        if (path.isEmpty() || !File(path).isFile) return null
        return try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, bounds)
            // A file that is not a decodable image leaves the bounds non-positive.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null

            var sample = 1
            // Doubles while the halved long side would still be at least MAX_SIDE. Example: a
            // 4000-pixel side gives 2000 → 2, then 1000 → 4, then 500 stops, so sample is 4 (about
            // 1000 px). A 1000-pixel side gives sample 1.
            while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2

            val bmp = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply {
                inSampleSize = sample
            }) ?: return null
            rotate(bmp, orientation(path))
        } catch (e: Throwable) {
            null
        }
    }
}
