package ej.easyjoy.nnfileimport

import ra.a_2

/**
 * Flutter Android 引擎入口。
 */
class NnFileImportPlugin : a_2 {
    private var channel: HeicJpegChannel? = null
    private var external: ExternalFileChannel? = null

    override fun onAttachedToEngine(binding: a_2.b_2) {
        channel = HeicJpegChannel(binding.b())
        external = ExternalFileChannel(binding.a(), binding.b())
    }

    /**
     * Both channels are closed and dropped, so a later attach creates fresh ones.
     */
    override fun onDetachedFromEngine(binding: a_2.b_2) {
        channel?.close()
        channel = null
        external?.close()
        external = null
    }
}
