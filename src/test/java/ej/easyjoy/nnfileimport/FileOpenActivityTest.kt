/*
 * Drives FileOpenActivity under Robolectric with VIEW and SEND intents for files written to the
 * cache folder, and checks what it starts when it finishes: a MainActivity note carrying other_*
 * extras, an installer intent, or nothing with a toast. Each test writes its input through file()
 * and hands the Uri to open(), which builds the activity and pumps the main looper until it
 * finishes. The init block clears the FileProvider cache before any test builds a content Uri. A
 * refusal is checked through ShadowToast's latest toast, so each toast assertion must directly
 * follow its own open() call.
 */
package ej.easyjoy.nnfileimport

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.core.content.FileProvider
import ej.easyjoy.easynote.cn.FileOpenActivity
import ej.easyjoy.easynote.cn.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class FileOpenActivityTest {
    /**
     * The Robolectric application. Its cacheDir holds the inputs, and getExternalFilesDir(null) is
     * the root the copied media paths are relative to.
     */
    private val app = RuntimeEnvironment.getApplication()

    init {
        // FileProvider caches its roots per authority in a static map, which outlives each test's
        // data folder under Robolectric.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    private fun file(name: String, bytes: ByteArray): Uri =
        Uri.fromFile(File(app.cacheDir, name).apply { writeBytes(bytes) })

    /** Opens the file as another app would and returns what FileOpenActivity started, if anything. */
    private fun open(uri: Uri, type: String?, send: Boolean = false): Intent? {
        // With send, the Uri travels in EXTRA_STREAM of ACTION_SEND. Otherwise it is the data of
        // ACTION_VIEW. A null type leaves the activity to decide from the name or the content.
        val intent = if (send) {
            Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
        } else {
            Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
        }
        // setup() runs create, start and resume, so the activity begins its work before the
        // polling loop starts.
        val activity = Robolectric.buildActivity(FileOpenActivity::class.java, intent).setup().get()
        // The activity finishes asynchronously. Each round idles the main looper and then sleeps
        // 10 ms, up to 500 rounds (about five seconds). The first started activity is returned
        // once the activity is finishing, and null means it started nothing.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (activity.isFinishing) return shadowOf(activity).nextStartedActivity
            Thread.sleep(10)
        }
        throw AssertionError("FileOpenActivity did not finish")
    }

    @Test
    fun textFilesOpenAsTextNotes() {
        // A typed UTF-8 text file becomes a MainActivity note of type text. The file name is the
        // title, the decoded body is the content, and there is no format extra.
        val plain = open(file("plan.txt", "明天开会\n带上材料".toByteArray()), "text/plain")!!
        assertEquals(MainActivity::class.java.name, plain.component!!.className)
        assertEquals("text", plain.getStringExtra("other_type"))
        assertEquals("plan.txt", plain.getStringExtra("other_title"))
        assertEquals("明天开会\n带上材料", plain.getStringExtra("other_content"))
        assertNull(plain.getStringExtra("other_format"))

        // The bytes in bom before the body do not reach other_content. With a null type over SEND,
        // the .md name alone makes the format markdown.
        val bom = byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()) + "# 标题".toByteArray()
        val markdown = open(file("read.md", bom), null, send = true)!!
        assertEquals("# 标题", markdown.getStringExtra("other_content"))
        assertEquals("markdown", markdown.getStringExtra("other_format"))

        // 400,001 bytes is one past the cap the assertions show. The content is cut to 400,000
        // characters, and other_truncated is set to "1".
        val long = open(file("long.txt", ByteArray(400_001) { 'a'.code.toByte() }), "text/plain")!!
        assertEquals("1", long.getStringExtra("other_truncated"))
        assertEquals(400_000, long.getStringExtra("other_content")!!.length)
    }

    @Test
    fun textItCannotDecodeOrReadShowsAToast() {
        // Bytes no decoder accepts start nothing and raise the encoding toast.
        assertNull(open(file("odd.txt", byteArrayOf(0x80.toByte(), 0xFF.toByte(), 0x80.toByte())), "text/plain"))
        assertEquals(app.getString(R.string.nn_file_import_open_encoding_unsupported), ShadowToast.getTextOfLatestToast())

        // A Uri to a file that was never written raises the read-error toast, not the encoding
        // one.
        assertNull(open(Uri.fromFile(File(app.cacheDir, "gone.txt")), "text/plain"))
        assertEquals(app.getString(R.string.nn_file_import_open_read_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun picturesAndAudioAreCopiedUnderTheDatedFolders() {
        // The copy must match these bytes exactly, so the activity stores the picture without
        // re-encoding it.
        val png = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)
        val picture = open(file("cat.png", png), "image/png", send = true)!!
        assertEquals("picture", picture.getStringExtra("other_type"))
        val picturePath = picture.getStringExtra("other_file_path")!!
        // The path is relative to getExternalFilesDir(null): /.Image, then folders of 4, 6 and 8
        // digits, then a 14-digit name that keeps the .png extension.
        assertTrue(picturePath, picturePath.matches(Regex("/\\.Image/\\d{4}/\\d{6}/\\d{8}/\\d{14}\\.png")))
        assertTrue(File(app.getExternalFilesDir(null), picturePath).readBytes().contentEquals(png))

        // The title keeps the mixed-case original name, while the stored copy's extension is
        // lowercased to .mp3.
        val audio = open(file("Memo.MP3", byteArrayOf(0x49, 0x44, 0x33, 4, 0)), "audio/mpeg")!!
        assertEquals("audio", audio.getStringExtra("other_type"))
        assertEquals("Memo.MP3", audio.getStringExtra("other_title"))
        assertTrue(audio.getStringExtra("other_file_path")!!.matches(Regex("/\\.Audio/.*\\.mp3")))
    }

    @Test
    fun anApkGoesToTheInstallerAndUnknownBinariesAreRefused() {
        // A zip with a single root AndroidManifest.xml entry is enough for the content check, even
        // though the declared type stays generic.
        val apk = File(app.cacheDir, "tool.apk")
        ZipOutputStream(apk.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("AndroidManifest.xml"))
            zip.write(byteArrayOf(3, 0, 8, 0))
            zip.closeEntry()
        }
        val install = open(Uri.fromFile(apk), "application/octet-stream")!!
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("ej.easyjoy.easynote.cn.fileprovider", install.data!!.authority)
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The installer's copy, opened with this app again, goes on as is; no other file of this app is shared.
        assertEquals(install.data, open(install.data!!, install.type)!!.data)
        // A file under filesDir offered through the same authority is refused with the read-error
        // toast. Only the installer copy above passes through.
        val own = File(app.filesDir, "kept.apk").apply { writeBytes(apk.readBytes()) }
        assertNull(open(FileProvider.getUriForFile(app, install.data!!.authority!!, own), install.type))
        assertEquals(app.getString(R.string.nn_file_import_open_read_error), ShadowToast.getTextOfLatestToast())

        // Under a generic type, content that is neither an APK nor text ends in the unsupported
        // toast.
        assertNull(open(file("blob.bin", byteArrayOf(0, 1, 2, 0, 5, 0)), "application/octet-stream"))
        assertEquals(app.getString(R.string.nn_file_import_open_unsupported), ShadowToast.getTextOfLatestToast())
    }
}
