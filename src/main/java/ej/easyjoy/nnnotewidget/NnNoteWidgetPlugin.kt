package ej.easyjoy.nnnotewidget

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Registers the app-driven [DesktopWidgetMethodHandler] and notifies Dart of widget-driven state
 * changes over the channel "nn_note_widget".
 */
class NnNoteWidgetPlugin : FlutterPlugin, MethodChannel.MethodCallHandler {

    private var channel: MethodChannel? = null
    private var context: Context? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        channel = MethodChannel(binding.binaryMessenger, CHANNEL_NAME).also {
            it.setMethodCallHandler(this)
            channels.add(it)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel?.run {
            setMethodCallHandler(null)
            channels.remove(this)
        }
        channel = null
        context = null
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val ctx = context
        val config = NnNoteWidget.getConfigOrNull()
        // context is null before attach and after detach, and config stays null until install has
        // run.
        if (ctx == null || config == null) {
            result.error("not_installed", "NnNoteWidget.install() was not called", null)
            return
        }
        if (!DesktopWidgetMethodHandler.handle(ctx, config, call, result)) {
            result.notImplemented()
        }
    }

    companion object {
        const val CHANNEL_NAME = "nn_note_widget"

        /**
         * Shared by every attached engine, so each engine receives every event.
         */
        private val channels = LinkedHashSet<MethodChannel>()
        private val main = Handler(Looper.getMainLooper())

        /**
         * Fires a no-arg event to Dart, safe to call from any thread. Dropped when no plugin
         * instance is attached. Re-posted to the main thread, like any MethodChannel call.
         */
        fun notifyDart(event: String) {
            // Off the main thread the call re-enters itself on the main looper, so the set is only
            // iterated there.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                main.post { notifyDart(event) }
                return
            }
            // Iterates a copy so that an engine attaching or detaching during invokeMethod cannot
            // change the set mid-loop.
            channels.toList().forEach { it.invokeMethod(event, null) }
        }
    }
}
