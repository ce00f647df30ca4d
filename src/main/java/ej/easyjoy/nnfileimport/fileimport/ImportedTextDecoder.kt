/*
 * Turns imported bytes into text and judges whether a sample is text at all. A byte-order mark
 * fixes the charset and is stripped. Without a mark, strict UTF-8 is tried first and then GB18030,
 * each reporting bad input rather than replacing it. When the sample was cut short, up to three
 * trailing bytes are dropped in turn, so a character split at the cut does not fail the whole
 * decode.
 */
package ej.easyjoy.nnfileimport.fileimport

import java.nio.ByteBuffer
import java.nio.charset.CharacterCodingException
import java.nio.charset.Charset
import java.nio.charset.CodingErrorAction

/**
 * Decodes imported text: UTF-8 or UTF-16 by their byte-order mark, else UTF-8, else GB18030.
 * A sample cut off mid-character ([truncated]) may end in an incomplete sequence.
 */
object ImportedTextDecoder {

    /**
     * cut repeats the caller's truncated flag, telling the reader that the text may lack its final
     * characters.
     */
    class Decoded(val text: String, val cut: Boolean)

    private val UTF8_BOM = byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte())
    private val FALLBACKS = listOf(Charsets.UTF_8, Charset.forName("GB18030"))

    /** True when the bytes decode and hold no NUL or other binary control bytes. */
    fun looksLikeText(bytes: ByteArray, truncated: Boolean): Boolean {
        val text = decodeCapped(bytes, truncated)?.text ?: return false
        /**
         * Tab, line feed, carriage return and form feed are allowed; any other character below
         * space, such as NUL, marks the bytes as binary.
         */
        return text.none { it < ' ' && it != '\n' && it != '\r' && it != '\t' && it != '\u000c' }
    }

    /** The text of [bytes], or null for an encoding this cannot decode. */
    fun decodeCapped(bytes: ByteArray, truncated: Boolean): Decoded? {
        val text = when {
            // The mark's bytes are removed before decoding, so EF BB BF 41 yields just "A".
            startsWith(bytes, UTF8_BOM) -> decode(bytes.copyOfRange(3, bytes.size), Charsets.UTF_8, truncated)
            startsWith(bytes, byteArrayOf(0xFF.toByte(), 0xFE.toByte())) ->
                decode(bytes.copyOfRange(2, bytes.size), Charsets.UTF_16LE, truncated)
            startsWith(bytes, byteArrayOf(0xFE.toByte(), 0xFF.toByte())) ->
                decode(bytes.copyOfRange(2, bytes.size), Charsets.UTF_16BE, truncated)
            else -> FALLBACKS.firstNotNullOfOrNull { decode(bytes, it, truncated) }
        } ?: return null
        return Decoded(text, truncated)
    }

    private fun startsWith(bytes: ByteArray, prefix: ByteArray) =
        bytes.size >= prefix.size && prefix.indices.all { bytes[it] == prefix[it] }

    private fun decode(bytes: ByteArray, charset: Charset, truncated: Boolean): String? {
        val decoder = charset.newDecoder()
            .onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT)
        // A cut sample may end inside a character: up to three trailing bytes are dropped.
        val drops = if (truncated) 0..3 else 0..0
        for (drop in drops) {
            // Never drops more bytes than exist; a two-byte sample tries drops 0, 1 and 2 only.
            if (drop > bytes.size) break
            try {
                // reset() clears the state left by the previous failed attempt, so each try starts
                // fresh.
                return decoder.reset().decode(ByteBuffer.wrap(bytes, 0, bytes.size - drop)).toString()
            } catch (_: CharacterCodingException) {
            }
        }
        return null
    }
}
