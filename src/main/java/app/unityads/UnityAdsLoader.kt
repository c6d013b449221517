/*
 * Drives the Unity Ads SDK and tracks which placements have a loaded ad. Initialization preloads
 * two placements. Load, show and failure callbacks update the readiness map and push map events
 * with type "10" to Flutter through UnityAdsPlugin. The action code varies: "10" loaded, "11"
 * failure, "14" show finished, "15" completed. After each finished show the placement is marked
 * not ready and reloaded.
 */
package app.unityads

import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityAdsLoader
    : IUnityAdsLoadListener, IUnityAdsInitializationListener, IUnityAdsShowListener {

    // True only after a load callback. It is set to false on load failure and after a finished
    // show; a placement with no entry counts as not ready.
    private val placementStates = mutableMapOf<String, Boolean>()

    companion object {
        // Lazy singleton shared by the method handler and by SDK callbacks, so they all see one
        // readiness map.
        val INSTANCE by lazy { UnityAdsLoader() }
    }

    fun initialize(gameID: String) {
        // Without an attached activity, initialization is skipped silently and no callback will
        // follow.
        val activity = UnityAdsPlugin.getActivity() ?: return
        Logger.log("AdsLoader", "initialize")
        UnityAds.initialize(activity, gameID, this)
    }

    fun isReady(placementId: String): Boolean {
        return placementStates[placementId] == true
    }

    fun loadAd(placementId: String) {
        UnityAds.load(placementId, this)
    }

    // When the placement is not ready, this starts a load and returns false; a later call can show
    // it once onUnityAdsAdLoaded has marked it ready.
    fun showAd(placementId: String): Boolean {
        val activity = UnityAdsPlugin.getActivity() ?: return false
        if (isReady(placementId)) {
            UnityAds.show(activity, placementId, this)
            return true
        } else {
            loadAd(placementId)
        }
        return false
    }

    override fun onInitializationComplete() {
        loadAd("rewardedVideo")
        loadAd("video")
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {
        Logger.log("AdsLoader", "onInitializationFailed: $message")
    }

    override fun onUnityAdsAdLoaded(placementId: String) {
        placementId.run {
            placementStates[this] = true
            Logger.log("AdsLoader", "onUnityAdsReady: $this")
            val event: MutableMap<String, String> = mutableMapOf()
            event["type"] = "10"
            event["action"] = "10"
            event["placementId"] = this
            UnityAdsPlugin.sendEvent(event)
        }
    }

    // The failure event carries the SDK message but not the placement id.
    override fun onUnityAdsFailedToLoad(placementId: String, error: UnityAds.UnityAdsLoadError?, message: String?) {
        placementId.run { placementStates[this] = false }
        val event: MutableMap<String, String> = mutableMapOf()
        event["type"] = "10"
        event["action"] = "11"
        event["tag"] = ""
        event["errMsg"] = message ?: ""
        UnityAdsPlugin.sendEvent(event)
    }

    override fun onUnityAdsShowClick(placementId: String?) {
        Logger.log("AdsLoader", "onUnityAdsShowClick: $placementId")
    }

    // COMPLETED sends action "15" and then "14"; SKIPPED sends only "14"; any other state sends
    // nothing.
    override fun onUnityAdsShowComplete(
        placementId: String,
        state: UnityAds.UnityAdsShowCompletionState
    ) {
        placementId.run {
            Logger.log("AdsLoader", "onUnityAdsFinish: $this")
            when (state) {
                UnityAds.UnityAdsShowCompletionState.COMPLETED -> {
                    val event: MutableMap<String, String> = mutableMapOf()
                    event["type"] = "10"
                    event["action"] = "15"
                    event["placementId"] = this
                    UnityAdsPlugin.sendEvent(event)
                    sendPlacementEvent(this)
                }
                UnityAds.UnityAdsShowCompletionState.SKIPPED -> {
                    sendPlacementEvent(this)
                }
                else -> {}
            }
            // Marks the played ad as used and requests a fresh one, so the next showAd call does
            // not replay it.
            placementStates[this] = false
            loadAd(this)
        }
    }

    override fun onUnityAdsShowFailure(
        placementId: String?,
        error: UnityAds.UnityAdsShowError?,
        message: String
    ) {
        // A show failure leaves the readiness entry unchanged, so the placement still counts as
        // ready.
        val event: MutableMap<String, String?> = mutableMapOf()
        event["type"] = "10"
        event["action"] = "11"
        event["tag"] = ""
        event["errMsg"] = message
        UnityAdsPlugin.sendEvent(event)
    }

    override fun onUnityAdsShowStart(placementId: String?) {
        Logger.log("AdsLoader", "onUnityAdsStart: $placementId")
    }

    private fun sendPlacementEvent(placementId: String) {
        val event: MutableMap<String, String?> = mutableMapOf()
        event["type"] = "10"
        event["action"] = "14"
        event["placementId"] = placementId
        UnityAdsPlugin.sendEvent(event)
    }

}
