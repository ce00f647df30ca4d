/*
 * Reads the content behind a shared Uri for import. It supports both file paths and content
 * providers, and reports a display name, the provider's MIME type, a bounded prefix read for text
 * detection, random-access APK sniffing and full copying. file and content URIs split in open and
 * openSeekable; file paths pass a private-directory check where only the cache directory is
 * allowed inside the app data directory. displayName and providerType are computed lazily once and
 * feed extension and resolveType. Errors are logged and returned as null or false instead of
 * propagating.
 */
package ej.easyjoy.nnfileimport.fileimport

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.util.Locale

/**
 * 包装一个共享来的[Uri]，负责读取它的内容。
 *
 * 读字节、判断是不是APK、复制，都走这里。内部不把异常抛给上层，
 * 出错时只记日志并返回null或false。
 */
internal class SharedFileSource(private val context: Context, val uri: Uri) {

    private val isFile: Boolean =
        uri.scheme.isNullOrEmpty() || uri.scheme == ContentResolver.SCHEME_FILE

    /**
     * bytes never exceeds the requested limit; truncated is set only when at least one more byte
     * was actually readable.
     */
    class ReadResult(val bytes: ByteArray, val truncated: Boolean)

    /**
     * 文件名。拿不到就是null。
     *
     * file://直接取路径里的文件名。content://先问cursor拿_display_name，
     * 拿不到再退回[Uri.getLastPathSegment]，但只认带扩展名的。
     */
    val displayName: String? by lazy {
        if (isFile) {
            return@lazy uri.path
                ?.let { File(it).name }
                ?.takeIf { it.isNotBlank() }
        }
        queryDisplayName()?.let { return@lazy it }
        /**
         * Decoded segments may still contain slashes, e.g. "primary:Download/a.apk" yields
         * "a.apk".
         */
        val lastSegment = uri.lastPathSegment?.substringAfterLast('/') ?: return@lazy null
        /**
         * Opaque ids such as "1234" have no dot and give null rather than a misleading name.
         */
        lastSegment.takeIf { it.contains('.') }
    }

    /** Provider报的MIME。只作参考。 */
    val providerType: String? by lazy {
        // file URIs have no provider, and any provider exception is treated as an unknown type.
        if (isFile) null else try {
            context.contentResolver.getType(uri)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 应用私有数据目录之外的文件都放行；私有目录内只放行缓存目录底下的。
     *
     * 缓存目录本身也在数据目录下面，所以要单独判断。
     */
    private fun isAllowedFile(file: File): Boolean {
        // Canonical paths resolve ".." and symlinks, so a path that merely spells a public
        // location cannot reach the data directory unchecked.
        val canonical = file.canonicalPath
        val dataDir = File(context.applicationInfo.dataDir).canonicalPath
        if (!canonical.isInside(dataDir)) return true
        return canonical.isInside(context.cacheDir.canonicalPath)
    }

    /**
     * Requiring the separator stops "/data/user/0/pkg2" from counting as inside
     * "/data/user/0/pkg".
     */
    private fun String.isInside(parent: String): Boolean =
        this == parent || startsWith("$parent${File.separator}")

    private fun open(): InputStream {
        if (!isFile) {
            // A null stream becomes an exception so callers' catch blocks handle it like any other
            // read failure.
            return context.contentResolver.openInputStream(uri) ?: throw IOException("no stream")
        }
        val path = uri.path ?: throw IOException("no path")
        val file = File(path)
        if (!isAllowedFile(file)) throw IOException("private file refused")
        return FileInputStream(file)
    }

    /** 打开一个可按位置随机读取的流（带[FileChannel]）。 */
    private fun openSeekable(): FileInputStream? {
        if (!isFile) {
            val descriptor = context.contentResolver.openFileDescriptor(uri, "r") ?: return null
            // The returned FileInputStream owns the descriptor and closes it when closed, and
            // exposes the channel apkContent needs.
            return ParcelFileDescriptor.AutoCloseInputStream(descriptor)
        }
        val file = uri.path?.let(::File) ?: return null
        // Unlike open, a refused or pathless file yields null instead of throwing.
        return if (isAllowedFile(file)) FileInputStream(file) else null
    }

    private fun queryDisplayName(): String? {
        return try {
            context.contentResolver
                .query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                ?.use { cursor ->
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        // A blank name counts as missing, so displayName falls back to the path
                        // segment.
                        cursor.getString(0)?.takeIf { it.isNotBlank() }
                    } else {
                        null
                    }
                }
        } catch (e: Exception) {
            null
        }
    }

    fun extension(mimeType: String?): String? {
        val displayName = displayName
        if (displayName != null) {
            val dot = displayName.lastIndexOf('.')
            // The dot must exist and not be last: "a.apk" gives ".apk", "a." falls through to the
            // MIME lookup, and ".bashrc" returns the whole name.
            if (dot in 0 until displayName.length - 1) return displayName.substring(dot)
        }

        // A known type such as "application/pdf" yields ".pdf"; unknown or null types give null.
        return mimeType
            ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?.let { ".$it" }
    }

    fun looksLikeText(): Boolean {
        // Only an 8192-byte prefix is sampled, and an unreadable source counts as not text.
        val result = readBytes(8192) ?: return false
        return ImportedTextDecoder.looksLikeText(result.bytes, result.truncated)
    }

    /**
     * 读取开头最多[maxBytes]个字节。
     * 回来的[ReadResult.truncated]表示流确实比这更长。
     */
    fun readBytes(maxBytes: Int): ReadResult? {
        return try {
            open().use { input ->
                val buffer = ByteArrayOutputStream()
                val chunk = ByteArray(16 * 1024)
                var total = 0
                var truncated = false
                while (total < maxBytes) {
                    // Each read asks for at most the remaining budget, e.g. maxBytes 8192 requests
                    // 8192 even though the chunk holds 16384.
                    val read = input.read(chunk, 0, minOf(chunk.size, maxBytes - total))
                    if (read < 0) break
                    buffer.write(chunk, 0, read)
                    total += read
                }

                // 读满后还能再读到一个字节，才算截断。
                if (total >= maxBytes && input.read() >= 0) truncated = true

                ReadResult(buffer.toByteArray(), truncated)
            }
        } catch (e: Exception) {
            Log.w(TAG, "read failed: ${e.javaClass.simpleName}")
            null
        }
    }

    /**
     * 用[FileChannel]实现[ApkSniffer.Reader]的按位置读取。
     * 文件结尾之前读不满时，返回实际读到的字节。
     */
    class ChannelReader(private val channel: FileChannel, override val size: Long) : ApkSniffer.Reader {
        override fun read(offset: Long, length: Int): ByteArray {
            val buffer = ByteBuffer.allocate(length)
            var position = offset
            // Positional reads do not move the channel's own position, so several reads can share
            // one channel.
            while (buffer.hasRemaining()) {
                val count = channel.read(buffer, position)
                if (count < 0) break
                position += count
            }
            // Trims to what was read, e.g. 100 bytes requested with 40 left before the end returns
            // 40.
            return buffer.array().copyOf(buffer.position())
        }
    }

    /**
     * 按内容判断是不是APK。打不开、为空或出错时返回null。
     */
    fun apkContent(): Boolean? {
        return try {
            val stream = openSeekable() ?: return null
            stream.use {
                val channel = it.channel
                val size = channel.size()
                // An empty source gives null, meaning unknown, rather than false.
                if (size <= 0) null else ApkSniffer.isApk(ChannelReader(channel, size))
            }
        } catch (e: Exception) {
            Log.w(TAG, "apk sniff failed: ${e.javaClass.simpleName}")
            null
        }
    }

    /** 把内容复制到[target]。失败或内容为空时删除目标文件。 */
    fun copyTo(target: File): Boolean {
        return try {
            // A mkdirs failure is not checked here; it surfaces when the output stream opens.
            target.parentFile?.mkdirs()
            val copied = open().use { input ->
                FileOutputStream(target).use { output ->
                    input.copyTo(output)
                }
            }
            // copyTo returns the byte count, so an empty source is treated as failure and its
            // empty target removed.
            if (copied > 0L) return true
            target.delete()
            false
        } catch (e: Exception) {
            Log.w(TAG, "copy failed: ${e.javaClass.simpleName}")
            target.delete()
            false
        }
    }

    companion object {
        private const val TAG = "SharedFileSource"

        private fun isSpecific(mimeType: String?): Boolean =
            !ImportClassifier.isGeneric(mimeType)

        /**
         * 尽量确定具体的MIME类型，依次尝试：
         * 1. 传入的MIME，若够具体；
         * 2. Provider报的MIME，若够具体；
         * 3. 按文件扩展名查表；
         * 4. 以上都不行，就返回传入的MIME。
         */
        fun resolveType(mimeType: String?, source: SharedFileSource): String? {
            // Checks are ordered from most to least trusted; the first specific answer wins.
            if (isSpecific(mimeType)) return mimeType

            val providerType = source.providerType
            if (isSpecific(providerType)) return providerType

            // Passing null limits this to a name-derived extension; substring drops the dot and
            // ".APK" becomes "apk".
            val extension = source.extension(null)
                ?.substring(1)
                ?.lowercase(Locale.ROOT)

            // With no table match the caller's MIME is returned even if generic or null.
            return extension
                ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
                ?: mimeType
        }
    }
}
