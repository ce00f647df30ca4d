package ej.easyjoy.nnfileimport

import android.os.Handler
import android.os.Looper

import ej.easyjoy.nnfileimport.fileimport.HeicJpegConverter

import java.io.File
import java.util.concurrent.Executors

import xa.b_2
import xa.i_2
import xa.j_2

/**
 * HEIC/HEIF 用原生解码转 JPEG。
 * Channel：`nicenote/heic_jpeg`
 */
internal class HeicJpegChannel(messenger: b_2) : j_2.c_2 {

    companion object {
        const val CHANNEL_NAME = "nicenote/heic_jpeg"
        const val METHOD_CONVERT = "convert"
        /**
         * In the companion, so every instance shares one thread and conversions run one at a time
         * process-wide.
         */
        private val worker = Executors.newSingleThreadExecutor()
    }

    private val main = Handler(Looper.getMainLooper())
    private val channel = j_2(messenger, CHANNEL_NAME)

    init {
        channel.e(this)
    }

    fun close() {
        channel.e(null)
    }

    override fun onMethodCall(call: i_2, result: j_2.d_2) {
        if (call.a != METHOD_CONVERT) {
            result.c()
            return
        }
        val source = call.a<String>("source")
        val target = call.a<String>("target")
        // Defaults to 90 when "quality" is absent.
        val quality = call.a<Int>("quality") ?: 90
        // Rejected before any work is queued on the worker.
        if (source.isNullOrEmpty() || target.isNullOrEmpty()) {
            result.b("bad_args", "source and target are required", null)
            return
        }
        worker.execute {
            val ok = HeicJpegConverter.convert(File(source), File(target), quality)
            main.post { result.a(ok) }
        }
    }
}
