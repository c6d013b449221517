/*
 * Keeps the sink handed over by onListen and forwards each event to it. Events sent before any
 * listener attaches are dropped.
 */
package altenor

import io.flutter.plugin.common.EventChannel

class EventStreamHandler : EventChannel.StreamHandler {
    private var eventSink : EventChannel.EventSink?=null
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }
    override fun onCancel(arguments: Any?) {
    }
    fun sendEvent(event : Any ){
        eventSink?.success(event)
    }
}
