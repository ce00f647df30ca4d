/*
 * Converts a HEIC/HEIF file at source into a JPEG at target on a background thread, then replies
 * on the main thread with the converter's result. Calls with any other method name get
 * notImplemented. Empty or missing paths get a bad_args error before any work starts.
 */
package ej.easyjoy.nnfileimport

import android.os.Handler
import android.os.Looper

import ej.easyjoy.nnfileimport.fileimport.HeicJpegConverter

import java.io.File
import java.util.concurrent.Executors

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * HEIC/HEIF 用原生解码转 JPEG。
 * Channel：`nicenote/heic_jpeg`
 */
internal class HeicJpegChannel(messenger: BinaryMessenger) : MethodChannel.MethodCallHandler {

    companion object {
        const val CHANNEL_NAME = "nicenote/heic_jpeg"
        const val METHOD_CONVERT = "convert"
        /**
         * Held in the companion, so every instance shares this one thread, and close leaves it
         * running.
         */
        private val worker = Executors.newSingleThreadExecutor()
    }

    private val main = Handler(Looper.getMainLooper())
    private val channel = MethodChannel(messenger, CHANNEL_NAME)

    init {
        channel.setMethodCallHandler(this)
    }

    fun close() {
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != METHOD_CONVERT) {
            result.notImplemented()
            return
        }
        val source = call.argument<String>("source")
        val target = call.argument<String>("target")
        // A supplied quality is passed to the converter without any range check here.
        val quality = call.argument<Int>("quality") ?: 90
        if (source.isNullOrEmpty() || target.isNullOrEmpty()) {
            result.error("bad_args", "source and target are required", null)
            return
        }
        worker.execute {
            val ok = HeicJpegConverter.convert(File(source), File(target), quality)
            main.post { result.success(ok) }
        }
    }
}
