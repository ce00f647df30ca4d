/*
 * Serves three Flutter method-channel calls: reading a clipboard picture, putting a saved file on
 * the clipboard, and opening a saved file in another app. The handler registers in init, and close
 * removes it and stops the paste thread. File paths become content URIs through FileProvider under
 * the package-derived authority. Any exception thrown synchronously is reported as an error coded
 * with its class name.
 */
package ej.easyjoy.nnfileimport

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.core.content.FileProvider

import ej.easyjoy.nnfileimport.fileimport.ClipboardPictureReader
import ej.easyjoy.nnfileimport.open.MapTable

import java.io.File
import java.util.concurrent.Executors

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * 应用内剪贴板读图、复制到剪贴板、用系统「其他应用」打开已保存文件（[androidx.core.content.FileProvider]）。
 * Channel：`nn_file_import/external_file`
 */
internal class ExternalFileChannel(
    private val context: Context,
    messenger: BinaryMessenger,
) : MethodChannel.MethodCallHandler {

    companion object {
        const val NAME = "nn_file_import/external_file"
    }

    private val channel = MethodChannel(messenger, NAME)
    /**
     * A single thread, so paste reads run one at a time in request order.
     */
    private val pasteWorker = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        channel.setMethodCallHandler(this)
    }

    fun close() {
        channel.setMethodCallHandler(null)
        pasteWorker.shutdown()
    }

    /**
     * Must match a FileProvider authority registered for this package, otherwise getUriForFile
     * throws and the call answers with an error.
     */
    private val authority get() = "${context.packageName}.fileprovider"

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        try {
            when (call.method) {
                "pasteImage" -> {
                    val appCtx = context.applicationContext
                    // 在后台线程读取剪贴板图片，结果回到主线程返回
                    pasteWorker.execute {
                        val out = ClipboardPictureReader.read(appCtx)
                        // The reply is posted back to the main looper before the result is
                        // answered.
                        mainHandler.post {
                            result.success(out)
                        }
                    }
                }
                "copyImage" -> {
                    // A missing path throws NullPointerException here, which the catch below
                    // reports as an error.
                    val path = call.argument<String>("path")!!
                    val file = File(path)
                    val uri = FileProvider.getUriForFile(context, authority, file)
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // newUri asks the content resolver for the URI's MIME types when it builds the
                    // clip.
                    val clip = ClipData.newUri(context.contentResolver, "URI", uri)
                    clipboard.setPrimaryClip(clip)
                    result.success(true)
                }
                "openWith" -> {
                    val path = call.argument<String>("path")!!
                    val file = File(path)
                    val intent = Intent(Intent.ACTION_VIEW).apply {
                        addCategory(Intent.CATEGORY_DEFAULT)
                        // NEW_TASK is needed because the context may be the application context
                        // rather than an activity; the grant flags let the chosen app read and
                        // write the content URI.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        val uri = FileProvider.getUriForFile(context, authority, file)
                        val mime = MapTable.getMIMEType(path)
                        setDataAndType(uri, mime)
                    }
                    context.startActivity(intent)
                    result.success(true)
                }
                else -> result.notImplemented()
            }
        } catch (e: Exception) {
            result.error(e.javaClass.simpleName, null, null)
        }
    }
}
