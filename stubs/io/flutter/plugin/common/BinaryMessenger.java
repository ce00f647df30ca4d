// Stand-in for the Flutter engine's BinaryMessenger (the engine is a host not served here).
// It carries method calls between native code and the Dart side by channel name.
package io.flutter.plugin.common;

/**
 * Carries MethodCall objects, while Flutter's sends encoded ByteBuffers.
 */
public interface BinaryMessenger {
    /** Routes calls that Dart sends on {@code channel} to {@code handler}; null removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from native code to the Dart side of {@code channel}. */
    void send(String channel, MethodCall call);
}
