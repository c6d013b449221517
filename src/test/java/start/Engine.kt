/*
 * Each plugin gets one FlutterPluginBinding on the shared messenger and an activity binding, and
 * listeners on the two event channels append every event map to events. Tests clear and compare
 * that list between steps; call reads the plugin's reply through MethodChannel.Result only after
 * the main looper has run, so replies and events posted to the main thread are already in.
 */
package start

import altenor.FlutterAdsPlugin
import android.app.Activity
import android.os.Looper
import app.unityads.UnityAdsPlugin
import app.utils.AppUtilsPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays the Flutter engine's part under Robolectric: one activity, one messenger, the three plugins
 * attached to both as the engine attaches them, and the Dart side listening on both event channels.
 */
class Engine {
    /**
     * setup takes the activity through create, start and resume, so plugins see a running
     * activity.
     */
    val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val messenger = BinaryMessenger()
    val events = mutableListOf<Any?>()
    /**
     * Each entry is also cast to FlutterPlugin in init; a plugin that is not one fails there.
     */
    private val plugins = listOf<ActivityAware>(FlutterAdsPlugin(), UnityAdsPlugin(), AppUtilsPlugin())

    init {
        val binding = FlutterPlugin.FlutterPluginBinding(activity.applicationContext, messenger)
        for (plugin in plugins) {
            (plugin as FlutterPlugin).onAttachedToEngine(binding)
            plugin.onAttachedToActivity(ActivityPluginBinding { activity })
        }
        for (channel in listOf("ironsource_ads_event", "unity_ads_event")) {
            // Both channels feed one list, so events appear interleaved in arrival order.
            messenger.listen(channel, null) { events.add(it) }
        }
    }

    /**
     * A call from the Dart side, then the main looper runs. Gives the answer, "error CODE MESSAGE",
     * NOT_IMPLEMENTED, or NO_ANSWER.
     */
    fun call(channel: String, method: String, arguments: Map<String, Any?>? = null): Any? {
        var answer: Any? = NO_ANSWER
        messenger.invokeMethod(channel, method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) {
                answer = result
            }

            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) {
                answer = "error $errorCode $errorMessage"
            }

            override fun notImplemented() {
                answer = NOT_IMPLEMENTED
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return answer
    }

    fun detachActivity() {
        // Only the activity is detached; the plugins stay on the messenger and keep answering
        // calls.
        plugins.forEach { it.onDetachedFromActivity() }
    }

    companion object {
        const val NO_ANSWER = "no answer"
        const val NOT_IMPLEMENTED = "not implemented"
    }
}
