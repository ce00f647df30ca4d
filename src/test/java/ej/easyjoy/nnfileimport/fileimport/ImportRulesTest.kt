/*
 * Plain JVM tests for the rules behind file import. ImportClassifier picks an ImportKind from the
 * MIME type, name and Uri, ImportedTextDecoder picks a charset, and ApkSniffer checks a zip for a
 * manifest. classify receives the content probes as lambdas, so each test sets what sniffing would
 * find. sniffNotExpected throws if it runs, proving a type was settled without reading. ApkSniffer
 * reads through a Reader that exposes only a size and random reads, here over an in-memory zip
 * built by zip().
 */
package ej.easyjoy.nnfileimport.fileimport

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ImportRulesTest {
    /**
     * text and apk become the two probes' answers. An apk of null means the sniff could not tell.
     * The Uri is fixed.
     */
    private fun classify(type: String?, name: String?, text: Boolean = false, apk: Boolean? = null) =
        ImportClassifier.classify(type, name, "content://files/42", { text }, { apk })

    private val sniffNotExpected: () -> Boolean = { throw AssertionError("content read for a known type") }

    @Test
    fun classifierTrustsSpecificTypesAndSniffsGenericOnes() {
        // Specific types are trusted without reading: image/heic is a picture and application/json
        // is text.
        assertEquals(ImportKind.PICTURE, ImportClassifier.classify("image/heic", "a.heic", "", sniffNotExpected, { null }))
        assertEquals(ImportKind.AUDIO, classify("audio/amr", null))
        assertEquals(ImportKind.TEXT, classify("application/json", null))
        // A specific type the importer cannot use, such as application/pdf, is unsupported without
        // sniffing.
        assertEquals(ImportKind.UNSUPPORTED, ImportClassifier.classify("application/pdf", "a.pdf", "", sniffNotExpected, { null }))
        // A claimed APK must hold a manifest.
        assertEquals(ImportKind.APK, classify("application/vnd.android.package-archive", null, apk = true))
        // An .apk name whose content fails the APK check stays unsupported even though the text
        // probe says text.
        assertEquals(ImportKind.UNSUPPORTED, classify(null, "fake.apk", text = true, apk = false))
        // Generic types fall to the content: an APK first, then text.
        assertEquals(ImportKind.APK, classify("application/octet-stream", "download", text = true, apk = true))
        assertEquals(ImportKind.TEXT, classify("*/*", "notes", text = true, apk = false))
        // No type, no text and an undecided APK probe give unsupported.
        assertEquals(ImportKind.UNSUPPORTED, classify(null, "blob", text = false, apk = null))
        // Both probes are false here, so the .txt name decides before any content is read under a
        // generic type.
        assertEquals(ImportKind.TEXT, classify("application/octet-stream", "todo.txt"))
    }

    @Test
    fun markdownAndGenericTypes() {
        // Markdown is found by type or by the Uri's suffix, ignoring case. An explicit text/plain
        // type with a .txt name overrides an .md Uri.
        assertTrue(ImportClassifier.isMarkdown("text/markdown", null, ""))
        assertTrue(ImportClassifier.isMarkdown(null, null, "file:///sdcard/README.MD"))
        assertFalse(ImportClassifier.isMarkdown("text/plain", "a.txt", "content://x/a.md"))
        // Generic covers octet-stream, wildcard subtypes and blank strings.
        assertTrue(ImportClassifier.isGeneric("application/octet-stream"))
        assertTrue(ImportClassifier.isGeneric("image/*"))
        assertTrue(ImportClassifier.isGeneric(" "))
        assertFalse(ImportClassifier.isGeneric("text/plain"))
    }

    @Test
    fun decoderReadsBomsUtf8AndGb18030AndRefusesTheRest() {
        // A body with a leading byte-order mark decodes as UTF-16LE. The second argument false
        // marks the input as complete.
        val utf16 = byteArrayOf(0xFF.toByte(), 0xFE.toByte()) + "便签".toByteArray(Charsets.UTF_16LE)
        assertEquals("便签", ImportedTextDecoder.decodeCapped(utf16, false)!!.text)
        // GB18030 bytes, which are not valid UTF-8, still decode.
        assertEquals("中文记事", ImportedTextDecoder.decodeCapped("中文记事".toByteArray(charset("GB18030")), false)!!.text)
        // A sample cut inside a character keeps the whole characters before it.
        val cut = "记事本".toByteArray().copyOf(7)
        // Each of the three characters takes 3 UTF-8 bytes, so 7 bytes hold two whole ones plus a
        // stray byte. With true (a sample), the stray byte is dropped and cut is reported.
        val decoded = ImportedTextDecoder.decodeCapped(cut, true)!!
        assertEquals("记事", decoded.text)
        assertTrue(decoded.cut)
        // Bytes no supported charset accepts give null.
        assertNull(ImportedTextDecoder.decodeCapped(byteArrayOf(0x80.toByte(), 0xFF.toByte()), false))

        // CR, LF and tab count as text, and a single zero byte is enough to reject it.
        assertTrue(ImportedTextDecoder.looksLikeText("line 1\r\n\tline 2".toByteArray(), false))
        assertFalse(ImportedTextDecoder.looksLikeText(byteArrayOf(0x41, 0, 0x42), false))
    }

    /**
     * Each entry gets one byte, in the order given. The optional archive comment follows the end
     * record, so the sniffer cannot expect that record at a fixed distance from the end.
     */
    private fun zip(comment: String? = null, vararg names: String): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            names.forEach { zip.putNextEntry(ZipEntry(it)); zip.write(1); zip.closeEntry() }
            if (comment != null) zip.setComment(comment)
        }
        return out.toByteArray()
    }

    /**
     * Reads are clamped at the end of the array, so a read running past size returns fewer bytes.
     */
    private fun reader(bytes: ByteArray) = object : ApkSniffer.Reader {
        override val size = bytes.size.toLong()
        override fun read(offset: Long, length: Int) =
            bytes.copyOfRange(offset.toInt(), minOf(bytes.size, offset.toInt() + length))
    }

    @Test
    fun apkSnifferLooksForTheManifestInTheCentralDirectory() {
        // The manifest is found whether it comes after other entries or sits behind an archive
        // comment.
        assertTrue(ApkSniffer.isApk(reader(zip(null, "classes.dex", "AndroidManifest.xml"))))
        assertTrue(ApkSniffer.isApk(reader(zip("signed build", "AndroidManifest.xml"))))
        // Only a root-level AndroidManifest.xml counts. A nested one alongside other documents
        // does not.
        assertFalse(ApkSniffer.isApk(reader(zip(null, "res/AndroidManifest.xml", "word/document.xml"))))
        assertFalse(ApkSniffer.isApk(reader("PK not really a zip at all".toByteArray())))
        val whole = zip(null, "AndroidManifest.xml")
        // Dropping the first 40 bytes keeps the end record, but the offsets it records are now 40
        // bytes off, so the check fails.
        assertFalse(ApkSniffer.isApk(reader(whole.copyOfRange(40, whole.size))))
    }
}
