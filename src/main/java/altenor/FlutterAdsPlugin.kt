/*
 * Registers the "ironsource_ads" method channel and the "ironsource_ads_event" event channel when
 * attached to an engine. It also tracks the current activity through the activity lifecycle
 * callbacks. The activity and the event handler live in the companion object, so
 * AdsMethodCallHandler and AlteNorManager reach them statically without a plugin instance. Between
 * detach and reattach, getActivity returns null, and initialization requested in that gap is
 * skipped.
 */
package altenor

import android.app.Activity
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel

class FlutterAdsPlugin: FlutterPlugin, ActivityAware {

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    AdsLog.logInfo(TAG,"onAttachedToEngine")
    val channel = MethodChannel(flutterPluginBinding.binaryMessenger, "ironsource_ads")
    channel.setMethodCallHandler(AdsMethodCallHandler(flutterPluginBinding.applicationContext));
    EventChannel(flutterPluginBinding.binaryMessenger, "ironsource_ads_event").setStreamHandler(eventStreamHandler)

  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity;
    AdsLog.logInfo(TAG,"onAttachedToActivity")
  }
  /**
   * A configuration change drops the old activity and stores the recreated one.
   */
  override fun onDetachedFromActivityForConfigChanges() {
    activity = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivity() {
    activity = null
  }
  companion object{
    private const val TAG = "FlutterAdsPlugin"
    /**
     * One handler is shared by every engine attachment. Each attach registers it on a new event
     * channel, so the sink from the latest onListen receives all events.
     */
    private val eventStreamHandler = EventStreamHandler()
    private var activity: Activity?=null
    fun getActivity(): Activity? {
      return activity
    }

    fun sendEvent(event:Any){
      return eventStreamHandler.sendEvent(event)
    }

    fun postEvent(event:Any){
      // Flutter event sinks must be called on the platform (main) thread. Posting to the main
      // looper lets SDK callbacks from any thread deliver safely, at the cost of a new Handler per
      // event.
      android.os.Handler(android.os.Looper.getMainLooper()).post(Runnable { sendEvent(event) })
    }
  }
}
