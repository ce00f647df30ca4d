/*
 * Creates both channel handlers on the engine's messenger when attached. On detach it closes each
 * one and clears the fields, so a later attach starts with fresh instances.
 */
package ej.easyjoy.nnfileimport

import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * Flutter Android 引擎入口。
 */
class NnFileImportPlugin : FlutterPlugin {
    private var channel: HeicJpegChannel? = null
    private var external: ExternalFileChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = HeicJpegChannel(binding.binaryMessenger)
        external = ExternalFileChannel(binding.applicationContext, binding.binaryMessenger)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.close()
        channel = null
        external?.close()
        external = null
    }
}
