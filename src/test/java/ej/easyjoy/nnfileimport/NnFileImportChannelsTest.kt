/*
 * Calls the app's Flutter method channels as Dart would, through the DartExecutor of a set-up
 * MainActivity: HEIC-to-JPEG conversion, and pasting, copying and opening pictures on the external
 * file channel. callFromDart returns a Reply. Some handlers answer later, so await() pumps the
 * main looper until the reply is answered. NATIVE graphics mode makes Bitmap encode and decode
 * real pixels, so the conversion output can be measured. Test pictures are PNGs in the cache
 * folder shared through the app's FileProvider authority, whose static cache the init block clears
 * first.
 */
package ej.easyjoy.nnfileimport

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import ej.easyjoy.easynote.cn.MainActivity
import io.flutter.embedding.engine.dart.DartExecutor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NnFileImportChannelsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Setting up MainActivity attaches its FlutterEngine. The channels under test are reached
     * through that engine's dartExecutor.
     */
    private val dart = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine.dartExecutor
    private val clipboard = app.getSystemService(ClipboardManager::class.java)!!
    /**
     * The same authority FileOpenActivityTest finds on the installer Uri. Uris built here must use
     * it to match what the handlers produce.
     */
    private val authority = "ej.easyjoy.easynote.cn.fileprovider"

    init {
        // FileProvider caches its roots per authority in a static map, which outlives each test's
        // data folder under Robolectric.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    /**
     * Uses the same polling as FileOpenActivityTest.open: up to 500 rounds of looper idle plus a
     * 10 ms sleep, returning as soon as the reply is answered.
     */
    private fun await(reply: DartExecutor.Reply): DartExecutor.Reply {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (reply.answered) return reply
            Thread.sleep(10)
        }
        throw AssertionError("no reply")
    }

    /**
     * Writes a blank 40 by 30 ARGB_8888 bitmap as a PNG at quality 100. The image content does not
     * matter, only that it decodes.
     */
    private fun picture(name: String): File = File(app.cacheDir, name).also { file ->
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun heicJpegConvertWritesADecodableJpeg() {
        val source = picture("photo.png")
        val target = File(app.filesDir, "out/photo.jpg")
        // The source is a PNG even though the channel is named for HEIC, and the target's out/
        // folder does not exist beforehand. The call answers true, and the file it writes must
        // decode.
        val reply = dart.callFromDart("nicenote/heic_jpeg", "convert", mapOf("source" to source.path, "target" to target.path, "quality" to 80))
        assertEquals(true, await(reply).value)
        // inJustDecodeBounds reads only the header. That is enough to see the width of 40 and the
        // image/jpeg MIME type.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(target.path, bounds)
        assertEquals(40, bounds.outWidth)
        assertEquals("image/jpeg", bounds.outMimeType)

        // A missing source answers false rather than an error. This call also omits quality, so
        // that argument is optional.
        val missing = dart.callFromDart("nicenote/heic_jpeg", "convert", mapOf("source" to File(app.cacheDir, "none.heic").path, "target" to target.path))
        assertEquals(false, await(missing).value)
        // Leaving out target is an argument error with code bad_args. The reply is read without
        // await because it is answered at once.
        assertEquals("bad_args", dart.callFromDart("nicenote/heic_jpeg", "convert", mapOf("source" to source.path)).errorCode)
    }

    @Test
    fun pasteImageCopiesTheClipboardPictureIntoTheCache() {
        // With nothing on the clipboard, pasteImage answers null.
        assertNull(await(dart.callFromDart("nn_file_import/external_file", "pasteImage", null)).value)

        // Robolectric's MIME table starts empty; a device knows png.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png")
        val source = picture("shot.png")
        // The clip holds a FileProvider content Uri. pasteImage copies its bytes into cacheDir
        // under a name ending in .png, which relies on the png mapping added above.
        clipboard.setPrimaryClip(ClipData.newUri(app.contentResolver, "image", FileProvider.getUriForFile(app, authority, source)))
        val path = await(dart.callFromDart("nn_file_import/external_file", "pasteImage", null)).value as String
        assertTrue(path.startsWith(app.cacheDir.path))
        assertTrue(path.endsWith(".png"))
        assertTrue(File(path).readBytes().contentEquals(source.readBytes()))
    }

    @Test
    fun copyImageAndOpenWithHandOutTheFileProviderUri() {
        val file = picture("note.png")
        val uri = FileProvider.getUriForFile(app, authority, file)
        // copyImage answers right away and puts the file's FileProvider Uri, the same one
        // getUriForFile gives, on the clipboard.
        assertEquals(true, dart.callFromDart("nn_file_import/external_file", "copyImage", mapOf("path" to file.path)).value)
        assertEquals(uri, clipboard.primaryClip!!.getItemAt(0).uri)

        // openWith starts ACTION_VIEW with that Uri and image/png. The test masks the flags
        // because only the read and write grants are required.
        assertEquals(true, dart.callFromDart("nn_file_import/external_file", "openWith", mapOf("path" to file.path)).value)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(uri, opened.data)
        assertEquals("image/png", opened.type)
        val grants = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        assertEquals(grants, opened.flags and grants)

        // /proc/version lies outside every FileProvider root, so getUriForFile throws. The reply
        // carries the exception's simple class name as its error code.
        val outside = dart.callFromDart("nn_file_import/external_file", "openWith", mapOf("path" to "/proc/version"))
        assertEquals("IllegalArgumentException", outside.errorCode)
    }
}
