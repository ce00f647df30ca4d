// Stand-in for the Flutter engine's DartExecutor, the engine's BinaryMessenger. No Dart code runs
// here: callFromDart plays the Dart side sending a call and returns its Reply, and sentToDart lists
// what native code sent back with invokeMethod.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    private final Map<String, List<MethodCall>> sent = new ConcurrentHashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call) {
        // Only records the call for sentToDart, while Flutter delivers it to the Dart isolate.
        List<MethodCall> calls = sent.computeIfAbsent(channel, k -> new ArrayList<>());
        synchronized (calls) {
            calls.add(call);
        }
    }

    /** Sends a call from the Dart side; a channel with no handler answers notImplemented. */
    public Reply callFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) reply.notImplemented();
        else handler.onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }

    /** The calls native code has sent to the Dart side of {@code channel}, oldest first. */
    public List<MethodCall> sentToDart(String channel) {
        List<MethodCall> calls = sent.computeIfAbsent(channel, k -> new ArrayList<>());
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The answer the Dart side receives for one call. */
    public static final class Reply implements MethodChannel.Result {
        public volatile boolean answered;
        public volatile boolean notImplemented;
        public volatile Object value;
        public volatile String errorCode;
        public volatile String errorMessage;

        @Override
        public void success(Object result) {
            value = result;
            answered = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
            errorMessage = message;
            answered = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            answered = true;
        }
    }
}
