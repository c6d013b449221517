package app.unityads

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class MethodCallHandler(context: Context) : MethodChannel.MethodCallHandler {

    private val context = context

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "initializeAds" -> {
                // A missing argument becomes an empty string instead of an error.
                val gameId = call.argument<String?>("gameId") ?: ""
                UnityAdsLoader.INSTANCE.initialize(gameId)
                result.success(null)
            }
            "showUnityAd" -> {
                val placementId = call.argument<String?>("placementId") ?: ""
                val judge = UnityAdsLoader.INSTANCE.showAd(placementId)
                // Returns false when the ad was not ready or no activity is attached.
                result.success(judge)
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
