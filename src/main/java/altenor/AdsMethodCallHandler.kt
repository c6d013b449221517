/*
 * Dispatches method-channel calls from Dart to the singleton ad manager and answers each one
 * through the result object. Initialization needs the plugin's current activity, and unknown
 * method names get notImplemented. Every handled branch replies with success, even when the
 * manager skipped the action, so Dart cannot tell a shown ad from a skipped one.
 */
package altenor

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AdsMethodCallHandler(private val context: Context): MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when(call.method){
            "getPlatformVersion" ->
                result.success("Android ${android.os.Build.VERSION.RELEASE}")
            "initializeAds" ->{
                // With no attached activity, the call still succeeds with null and initialization
                // is skipped entirely.
                val activity = FlutterAdsPlugin.getActivity() ?: return result.success(null)
                // A missing appKey is passed on as an empty string, with no check here.
                val appKey = call.argument<String>("appKey") ?: ""
                AlteNorManager.getInstance().initialize(activity,appKey)
                result.success(null)
            }
            "isInterstitialAdValid" ->
                result.success(AlteNorManager.getInstance().isInterstitialReady())
            "isRewardedAdValid" ->
                result.success(AlteNorManager.getInstance().isRewardedVideoAvailable())
            "showRewardedAd" -> {
                // An absent placement becomes an empty string, which makes the manager use the SDK
                // overload without a placement name.
                val placement = call.argument<String>("placement") ?: ""
                AlteNorManager.getInstance().showRewardedVideo(placement)
                result.success(null)
            }
            "showInterstitialAd"->{
                val placement = call.argument<String>("placement") ?: ""
                AlteNorManager.getInstance().showInterstitial(placement)
                result.success(null)
            }
            "loadInterstitialAd" -> {
                AlteNorManager.getInstance().loadInterstitial()
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}
