/*
 * Keeps the Flutter event sink once Dart listens and forwards each event to it; events sent before
 * a listener attaches are silently dropped.
 */
package app.unityads

import io.flutter.plugin.common.EventChannel

class EventStreamHandler : EventChannel.StreamHandler {

    private var eventSink: EventChannel.EventSink? = null

    fun sendEvent(event: Any) {
        eventSink?.success(event)
    }

    override fun onListen(arguments: Any?, sink: EventChannel.EventSink?) {
        eventSink = sink
    }

    override fun onCancel(arguments: Any?) {

    }
}
