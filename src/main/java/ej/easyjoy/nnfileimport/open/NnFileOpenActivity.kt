/*
 * Turns a VIEW or SEND intent into a note, an APK install or a failure toast. importSharedFile
 * picks the uri and type, classifies the content on the IO dispatcher, then switches to the main
 * thread to call one handler. Each handler repeats the same cycle: show the wait dialog, do the
 * file work on IO, then dismiss the dialog, finish() and start the next activity or show a toast.
 * The only shared state is waitDialogFragment, which keeps the dialog opened in importSharedFile
 * alive until the chosen handler dismisses it. Subclasses supply the note activity and can add
 * window setup and a wait dialog.
 */
package ej.easyjoy.nnfileimport.open

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import ej.easyjoy.nnfileimport.R
import ej.easyjoy.nnfileimport.fileimport.ImportClassifier
import ej.easyjoy.nnfileimport.fileimport.ImportKind
import ej.easyjoy.nnfileimport.fileimport.ImportedTextDecoder
import ej.easyjoy.nnfileimport.fileimport.SharedFileSource

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 共享导入中转 Activity：接管"打开"与"发送单个文本/图片/音频/APK"，
 * 把内容落到 App 私有目录或读成文本，再交给 [getNoteActivityClass] 指定的笔记页；
 * 不可读或无法识别时只提示失败，不创建未确认内容。
 */
abstract class NnFileOpenActivity : AppCompatActivity() {

    /**
     * Target for text, picture and audio results; the extras other_type, other_title,
     * other_content, other_format, other_truncated and other_file_path are put on the intent that
     * starts it.
     */
    abstract fun getNoteActivityClass(): Class<out Activity>

    /** 可选：onCreate 中在设置内容视图前调用的窗口设置。 */
    open fun onPrepareWindow() {}

    /** 可选：返回耗时导入的等待弹窗；返回 null 则不显示。 */
    open fun createWaitDialog(): DialogFragment? = null

    /**
     * Dialog currently on screen, or null; because it is set here, a second showWaitDialog call
     * from a handler reuses the dialog opened by importSharedFile.
     */
    private var waitDialogFragment: DialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onPrepareWindow()
        // 仅用白色空白 FrameLayout 作为内容；处理完成后 finish()。
        setContentView(FrameLayout(this).apply { setBackgroundColor(Color.WHITE) })

        // Runs on every onCreate without checking savedInstanceState, so a recreated instance
        // imports again.
        importSharedFile()
    }

    private fun importSharedFile() {
        val action = intent.action
        // VIEW 取 data，SEND 取 EXTRA_STREAM。
        @Suppress("DEPRECATION")
        val fileUri: Uri? = if (Intent.ACTION_VIEW == action) {
            intent.data
        } else {
            intent.getParcelableExtra(Intent.EXTRA_STREAM)
        }
        // A non-empty "type" extra overrides intent.type; for example, extra "text/plain" with
        // intent type "image/png" passes "text/plain" to resolveType.
        val explicitType = intent.getStringExtra("type")
        val intentType = if (TextUtils.isEmpty(explicitType)) intent.type else explicitType

        // 非 VIEW / 非 SEND 的 intent 或没有 uri 时直接关闭。
        if (action == null || (action != Intent.ACTION_VIEW && action != Intent.ACTION_SEND) || fileUri == null) {
            finish()
            return
        }

        val uriString = fileUri.toString()
        val source = SharedFileSource(this, fileUri)
        // Shown before classification; the handler's own showWaitDialog returns early, so one
        // dialog spans classification and import.
        showWaitDialog()

        // IO 线程上做类型判定与有上限的内容嗅探，再回主线程分发。
        lifecycleScope.launch(Dispatchers.IO) {
            val mime = SharedFileSource.resolveType(intentType, source)
            val displayName = source.displayName
            // Sniffing is passed as lambdas, so content is read only if classify invokes them, and
            // then still on the IO thread.
            val kind = ImportClassifier.classify(
                intentType = mime,
                displayName = displayName,
                sourceString = uriString,
                looksLikeText = { source.looksLikeText() },
                apkHeader = { source.apkContent() }
            )
            // markdown 直开：以 markdown 格式打开笔记。
            val asMarkdown = ImportClassifier.isMarkdown(mime, displayName, uriString)
            withContext(Dispatchers.Main) {
                when (kind) {
                    ImportKind.TEXT -> saveTextNote(source, asMarkdown)
                    ImportKind.APK -> installApk(source)
                    // A null mime becomes an empty string for the media handlers.
                    ImportKind.AUDIO -> saveAudioNote(source, mime ?: "")
                    ImportKind.PICTURE -> savePictureNote(source, mime ?: "")
                    ImportKind.UNSUPPORTED -> {
                        // 无法识别为文本/图片/音频/APK，直接退出，不创建空笔记、不给无上下文的笔记页。
                        dismissWaitDialog()
                        finish()
                        toast(R.string.nn_file_import_open_unsupported)
                    }
                }
            }
        }
    }

    private fun toast(resId: Int) {
        Toast.makeText(this, resources.getString(resId), Toast.LENGTH_SHORT).show()
    }

    private fun installApk(source: SharedFileSource) {
        showWaitDialog()
        lifecycleScope.launch(Dispatchers.IO) {
            // 用本 App 的 FileProvider 给系统安装器可读的 content:// uri（FLAG_GRANT_READ_URI_PERMISSION）。
            val providerAuthority = "$packageName.fileprovider"
            var installUri: Uri? = null
            // A uri from this app's own FileProvider is handed to the installer as is, without
            // copying, only when it is this activity's own temp.apk; no other file of the app is shared.
            if (source.uri.authority == providerAuthority) {
                val own = getExternalFilesDir("apk")?.let { File(it, "temp.apk") }
                if (own != null && source.uri == FileProvider.getUriForFile(this@NnFileOpenActivity, providerAuthority, own)) installUri = source.uri
            } else {
                // Any other source is copied over apk/temp.apk, replacing the previous copy; a
                // null directory or a failed copy leaves installUri null.
                val dir = getExternalFilesDir("apk")
                if (dir != null) {
                    val tmp = File(dir, "temp.apk")
                    if (tmp.exists()) tmp.delete()
                    if (source.copyTo(tmp)) {
                        // FileProvider 未覆盖该路径时 getUriForFile 会抛 IllegalArgumentException。
                        try {
                            installUri = FileProvider.getUriForFile(this@NnFileOpenActivity, providerAuthority, tmp)
                        } catch (e: IllegalArgumentException) {
                            Log.w("NnFileOpenActivity", "apk not shareable: ${e.javaClass.simpleName}")
                        }
                    }
                }
            }
            withContext(Dispatchers.Main) {
                dismissWaitDialog()
                // The activity finishes before the installer starts; FLAG_ACTIVITY_NEW_TASK lets
                // the installer run outside this activity's task.
                finish()
                if (installUri != null) {
                    val install = Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(installUri, "application/vnd.android.package-archive")
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }
                    startActivity(install)
                } else {
                    toast(R.string.nn_file_import_open_read_error)
                }
            }
        }
    }

    private fun saveTextNote(source: SharedFileSource, asMarkdown: Boolean) {
        showWaitDialog()
        lifecycleScope.launch(Dispatchers.IO) {
            // At most 400000 bytes are read; read.truncated reports whether more existed and is
            // handed to the decoder.
            val read = source.readBytes(400000)
            var title: String? = source.displayName
            var content: String? = null
            var truncated = false
            var encodingFailed = false
            // A non-null but empty read skips decoding: content stays null and encodingFailed
            // stays false, so the note still opens with only the display name as title.
            if (read != null && read.bytes.isNotEmpty()) {
                val decoded = ImportedTextDecoder.decodeCapped(read.bytes, read.truncated)
                if (decoded == null) {
                    encodingFailed = true
                } else {
                    content = decoded.text
                    truncated = decoded.cut
                    // The title is derived from the text only when there is no display name: text
                    // up to titleSplitIndex, or all of it on -1, capped at 20 chars; a 30-char
                    // prefix becomes its first 20 chars.
                    if (title == null && content.isNotEmpty()) {
                        val index = ImportMediaPaths.titleSplitIndex(content)
                        val cut = if (index > -1) content.substring(0, index) else content
                        title = if (cut.length > 20) cut.substring(0, 20) else cut
                    }
                }
            }
            withContext(Dispatchers.Main) {
                dismissWaitDialog()
                finish()
                // The order matters: a decode failure wins over the other checks, and a null read
                // gives the read-error toast.
                when {
                    encodingFailed -> toast(R.string.nn_file_import_open_encoding_unsupported)
                    read == null -> toast(R.string.nn_file_import_open_read_error)
                    else -> {
                        val intent = Intent(this@NnFileOpenActivity, getNoteActivityClass()).apply {
                            putExtra("other_type", "text")
                            putExtra("other_title", title)
                            putExtra("other_content", content)
                            if (asMarkdown) putExtra("other_format", "markdown")
                            if (truncated) putExtra("other_truncated", "1")
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun savePictureNote(source: SharedFileSource, mime: String) {
        // A null or empty extension becomes null, so nothing is saved and the read-error toast is
        // shown.
        saveMediaNote(source, mime, "picture", ImportMediaPaths::imageDir) { ext ->
            if (ext.isNullOrEmpty()) null else ext
        }
    }

    private fun saveAudioNote(source: SharedFileSource, mime: String) {
        // Audio extensions are lowercased; null stays null and aborts the save.
        saveMediaNote(source, mime, "audio", ImportMediaPaths::audioDir) { it?.lowercase() }
    }

    /**
     * Builds the target path by string concatenation of files dir, relativeDir, mediaFileName and
     * extension; no separators are inserted between them.
     */
    private fun saveMediaNote(
        source: SharedFileSource,
        mime: String,
        otherType: String,
        relativeDir: (Context) -> String,
        extensionFor: (String?) -> String?
    ) {
        showWaitDialog()
        lifecycleScope.launch(Dispatchers.IO) {
            val extension = extensionFor(source.extension(mime))
            val title = source.displayName
            val filesDir = getExternalFilesDir(null)!!.path
            val dir = filesDir + relativeDir(this@NnFileOpenActivity)
            var saved: File? = null
            if (extension != null) {
                val file = File(dir + ImportMediaPaths.mediaFileName() + extension)
                // A file already at that path is deleted so the copy starts from an empty file.
                if (file.exists()) file.delete()
                if (source.copyTo(file)) saved = file
            }
            withContext(Dispatchers.Main) {
                dismissWaitDialog()
                finish()
                val savedFile = saved
                if (savedFile != null) {
                    val note = Intent(this@NnFileOpenActivity, getNoteActivityClass()).apply {
                        // The files-dir prefix is removed, so the note gets a relative path; with
                        // filesDir "/f", "/f/img/a.png" becomes "/img/a.png".
                        putExtra("other_file_path", savedFile.path.replace(filesDir, ""))
                        putExtra("other_type", otherType)
                        putExtra("other_title", title)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(note)
                } else {
                    toast(R.string.nn_file_import_open_read_error)
                }
            }
        }
    }

    private fun showWaitDialog() {
        // Does nothing when a dialog is already tracked or the subclass returns null; the dialog
        // cannot be cancelled by the user, so it stays until the handler dismisses it.
        if (waitDialogFragment != null) return
        val dialog = createWaitDialog() ?: return
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, "wait_dialog")
        waitDialogFragment = dialog
    }

    /** 关闭等待弹窗。 */
    private fun dismissWaitDialog() {
        // dismissAllowingStateLoss does not throw after state is saved; clearing the field lets a
        // later showWaitDialog create a new dialog.
        waitDialogFragment?.dismissAllowingStateLoss()
        waitDialogFragment = null
    }
}
