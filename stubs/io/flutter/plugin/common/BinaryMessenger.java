// Stand-in for the Flutter engine's BinaryMessenger (the engine is a host program, not served).
// It stands in for the engine's routing between the Dart side and the plugins: it keeps the handler
// that each channel sets under the channel's name, hands a Dart-side call to it, and connects a
// Dart-side sink to an event channel. No codec, no threads.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> methodCallHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            methodCallHandlers.remove(channel);
        } else {
            methodCallHandlers.put(channel, handler);
        }
    }

    void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        streamHandlers.put(channel, handler);
    }

    /**
     * A call from the Dart side. A channel with no handler answers not implemented, as the
     * engine's missing-plugin answer does.
     */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodCallHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            // The handler runs at once on the caller's thread; the engine decodes a call and
            // delivers it on the platform thread.
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }

    /**
     * The Dart side starts listening on an event channel; does nothing when no stream handler is set.
     */
    public void listen(String channel, Object arguments, EventChannel.EventSink sink) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onListen(arguments, sink);
        }
    }
}
