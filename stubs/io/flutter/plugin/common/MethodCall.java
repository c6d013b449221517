// Stand-in for the Flutter engine's MethodCall (the engine is a host program, not served).
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * The value under key in a map of arguments; null without arguments.
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        // Only a Map is read; the engine's MethodCall also reads a JSONObject.
        return (T) ((Map<?, ?>) arguments).get(key);
    }
}
