/*
 * Serves a raw 16-bit PCM file through MediaDataSource as a WAV stream. Reads below byte 44 come
 * from a header built once in the constructor, and reads past it map onto the file at position
 * minus 44. The file stays open from construction until close. readAt and close share one lock, so
 * a seek and its read are never interleaved.
 */
package ej.easyjoy.nnnotewidget

import android.media.MediaDataSource
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Serves a raw 16-bit PCM file as a WAV stream by prefixing a 44-byte header. */
internal class PcmWavDataSource(
    file: File,
    sampleRate: Int,
    channels: Int
) : MediaDataSource() {

    private val raf = RandomAccessFile(file, "r")
    private val dataLength = raf.length()
    private val header = header(dataLength, sampleRate, channels)
    /**
     * The reported size counts the header too: a 1000-byte file gives 1044.
     */
    private val total = HEADER + dataLength

    override fun getSize(): Long = total

    @Synchronized
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        if (position < 0 || position >= total || size <= 0) return -1
        var pos = position
        var off = offset
        // Clamps the request to the end of the stream: position 1040 with size 100 yields 4 bytes.
        var remaining = minOf(size.toLong(), total - pos).toInt()
        var read = 0
        // A read spanning the boundary, such as position 40 with size 10, takes 4 header bytes and
        // then 6 file bytes from file offset 0.
        if (pos < HEADER) {
            val take = minOf(remaining, (HEADER - pos).toInt())
            System.arraycopy(header, pos.toInt(), buffer, off, take)
            pos += take; off += take; read += take; remaining -= take
        }
        if (remaining > 0) {
            raf.seek(pos - HEADER)
            val got = raf.read(buffer, off, remaining)
            if (got > 0) read += got
        }
        return if (read == 0) -1 else read
    }

    @Synchronized
    override fun close() {
        raf.close()
    }

    private companion object {
        const val HEADER = 44

        fun header(dataLength: Long, sampleRate: Int, channels: Int): ByteArray {
            // Capped so the RIFF size (36 + data) still fits in 32 bits.
            val dataSize = dataLength.coerceAtMost(4294967259L)
            val bits = 16
            // Stereo gives a blockAlign of 4, so at 44100 Hz the byteRate is 176400.
            val blockAlign = channels * bits / 8
            val byteRate = sampleRate * blockAlign
            val buffer = ByteBuffer.allocate(HEADER).order(ByteOrder.LITTLE_ENDIAN)
            buffer.put("RIFF".toByteArray()); buffer.putInt((36 + dataSize).toInt()); buffer.put("WAVE".toByteArray())
            buffer.put("fmt ".toByteArray()); buffer.putInt(16); buffer.putShort(1)
            buffer.putShort(channels.toShort()); buffer.putInt(sampleRate); buffer.putInt(byteRate)
            buffer.putShort(blockAlign.toShort()); buffer.putShort(bits.toShort())
            buffer.put("data".toByteArray()); buffer.putInt(dataSize.toInt())
            return buffer.array()
        }
    }
}
