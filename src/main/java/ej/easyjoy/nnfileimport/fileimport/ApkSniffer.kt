/*
 * Finds the ZIP end record in the file's tail, reads the central directory that record points to,
 * and walks its entries looking for the manifest name. Reader hides where the bytes come from, and
 * only two reads are made: one for the tail and one for the directory. Any field that does not fit
 * ends the check with false.
 */
package ej.easyjoy.nnfileimport.fileimport

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Tells an APK by its content: a ZIP whose central directory lists `AndroidManifest.xml`.
 */
object ApkSniffer {

    /** Random access to the file's bytes; a read near the end may return fewer bytes. */
    interface Reader {
        val size: Long
        fun read(offset: Long, length: Int): ByteArray
    }

    private const val EOCD_SIGNATURE = 0x06054b50
    private const val CENTRAL_SIGNATURE = 0x02014b50
    private const val EOCD_SIZE = 22
    private const val CENTRAL_HEADER_SIZE = 46
    private const val MAX_COMMENT = 0xFFFF
    private const val MANIFEST = "AndroidManifest.xml"

    fun isApk(reader: Reader): Boolean {
        if (reader.size < EOCD_SIZE) return false
        // The end record sits in the last 22 bytes plus at most a 64 KiB comment.
        val tailLength = minOf(reader.size, (EOCD_SIZE + MAX_COMMENT).toLong()).toInt()
        // For a 1,000-byte file, tailLength is min(1000, 65557) = 1000, so tailStart is 0; a 1 MiB
        // file reads only its last 65,557 bytes.
        val tailStart = reader.size - tailLength
        val tail = le(reader.read(tailStart, tailLength))
        var eocd = -1
        // Scans backward from the last position where a 22-byte record fits. The record nearest
        // the end therefore wins over signature bytes that appear earlier in the file.
        for (position in tail.limit() - EOCD_SIZE downTo 0) {
            if (tail.getInt(position) == EOCD_SIGNATURE) {
                eocd = position
                break
            }
        }
        if (eocd < 0) return false
        // Offsets 10, 12 and 16 of the record hold the total entry count, the directory size and
        // the directory offset; the masks read them as unsigned.
        val entries = tail.getShort(eocd + 10).toInt() and 0xFFFF
        val directorySize = tail.getInt(eocd + 12).toLong() and 0xFFFFFFFFL
        val directoryOffset = tail.getInt(eocd + 16).toLong() and 0xFFFFFFFFL
        // The directory must end before the record's own file offset, tailStart + eocd, and it
        // must fit in a single read.
        if (directoryOffset + directorySize > tailStart + eocd || directorySize > Int.MAX_VALUE) return false
        val directory = le(reader.read(directoryOffset, directorySize.toInt()))
        var position = 0
        repeat(entries) {
            // A short read or a truncated entry ends the walk with false instead of reading past
            // the buffer.
            if (position + CENTRAL_HEADER_SIZE > directory.limit()) return false
            if (directory.getInt(position) != CENTRAL_SIGNATURE) return false
            // Offsets 28, 30 and 32 of a central header hold the name, extra and comment lengths;
            // the next header starts after all three.
            val nameLength = directory.getShort(position + 28).toInt() and 0xFFFF
            val extraLength = directory.getShort(position + 30).toInt() and 0xFFFF
            val commentLength = directory.getShort(position + 32).toInt() and 0xFFFF
            val nameStart = position + CENTRAL_HEADER_SIZE
            if (nameStart + nameLength > directory.limit()) return false
            val name = String(directory.array(), nameStart, nameLength, Charsets.UTF_8)
            if (name == MANIFEST) return true
            position = nameStart + nameLength + extraLength + commentLength
        }
        return false
    }

    private fun le(bytes: ByteArray): ByteBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
}
