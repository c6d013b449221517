/*
 * Flutter plugin entry point that registers the "unity_ads" method channel and the
 * "unity_ads_event" event channel. It also tracks the current activity in a companion object that
 * UnityAdsLoader reads. The activity is set on attach and reattach, and cleared on detach.
 */
package app.unityads

import android.app.Activity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

class UnityAdsPlugin: FlutterPlugin, ActivityAware {

  companion object {
    /**
     * Static so UnityAdsLoader can reach it; it is null whenever no activity is attached, which
     * makes initialize and showAd do nothing.
     */
    private var activity: Activity? = null

    fun getActivity(): Activity? {
      return activity
    }

    /**
     * One handler for the whole process, so every event goes to the last sink that subscribed.
     */
    private val eventHandler: EventStreamHandler = EventStreamHandler()

    fun getEventHandler(): EventStreamHandler {
      return eventHandler
    }

    fun sendEvent(event: Any) {
      eventHandler.sendEvent(event)
    }

  }

  override fun onAttachedToActivity(activityBinding: ActivityPluginBinding) {
    activity = activityBinding.activity
    Logger.log("UnityAdsPlugin", "onAttachedToActivity")
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    Logger.log("UnityAdsPlugin", "onAttachedToEngine")
    val binaryMessenger: BinaryMessenger = flutterPluginBinding.binaryMessenger
    val channel = MethodChannel(binaryMessenger, "unity_ads")
    channel.setMethodCallHandler(
      MethodCallHandler(flutterPluginBinding.applicationContext)
    )
    val eventChannel = EventChannel(binaryMessenger, "unity_ads_event")
    eventChannel.setStreamHandler(eventHandler)
  }

  /**
   * Nothing is unregistered here; the channel handlers stay set.
   */
  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
  /**
   * A configuration change drops the old activity and stores the recreated one.
   */
  override fun onDetachedFromActivityForConfigChanges() {
    activity = null
  }

  override fun onReattachedToActivityForConfigChanges(activityBinding: ActivityPluginBinding) {
    activity = activityBinding.activity
  }

  override fun onDetachedFromActivity() {
    activity = null
  }

}
