/*
 * Routes the three "unity_ads" channel calls to the shared UnityAdsLoader. A missing gameId or
 * placementId becomes an empty string before it is passed on. initializeAds replies null at once,
 * without waiting for the SDK. showUnityAd replies whether a show was started, and isUnityAdReady
 * replies with the cached readiness. Any other method name is answered as not implemented.
 */
package app.unityads

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MethodCallHandler(private val context: Context) : MethodChannel.MethodCallHandler {

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "initializeAds" -> {
                val gameId = call.argument<String?>("gameId") ?: ""
                UnityAdsLoader.INSTANCE.initialize(gameId)
                result.success(null)
            }
            "showUnityAd" -> {
                val placementId = call.argument<String?>("placementId") ?: ""
                val shown = UnityAdsLoader.INSTANCE.showAd(placementId)
                result.success(shown)
            }
            "isUnityAdReady" -> {
                val placementId = call.argument<String?>("placementId") ?: ""
                val ready = UnityAdsLoader.INSTANCE.isReady(placementId)
                result.success(ready)
            }
            else -> result.notImplemented()
        }
    }
}
