/*
 * Wraps the IronSource SDK behind one lazily created instance that also acts as its rewarded-video
 * and interstitial listener. Availability checks, loads and shows go straight to the SDK. The SDK
 * callbacks become string maps posted to Flutter through FlutterAdsPlugin.postEvent. In each map,
 * "type" is "10" for interstitial events and "11" for rewarded ones. "action" is "10" for ready or
 * available, "11" for load failed, "12" for clicked, "13" for opened, "14" for closed and "15" for
 * rewarded. The listeners are registered only inside initialize, so callbacks reach this object
 * only after it has run.
 */
package altenor

import android.app.Activity
import com.ironsource.adapters.supersonicads.SupersonicConfig
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement
import com.ironsource.mediationsdk.sdk.InterstitialListener
import com.ironsource.mediationsdk.sdk.RewardedVideoListener

class AlteNorManager :RewardedVideoListener, InterstitialListener {
    companion object{
        /**
         * The lazy delegate builds the instance on first access and is synchronized by default, so
         * concurrent first calls still share one instance.
         */
        @get:JvmName("instance")
        private val instance: AlteNorManager by lazy { AlteNorManager() }
        fun getInstance():AlteNorManager{
            return instance
        }
    }
    /**
     * Listeners and client-side callbacks are set before IronSource.init. An empty userId skips
     * setUserId. Any Throwable is caught and only printed, so the caller learns nothing of a
     * failed initialization.
     */
    fun initialize( act: Activity, appKey:String, userId:String="") {
        AdsLog.logInfo("ISAdsLoader","initialize")
        try {
            IronSource.setRewardedVideoListener(this)
            SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
            IronSource.setInterstitialListener(this);
            if(userId.isNotEmpty()){
                IronSource.setUserId(userId)
            }
            IronSource.init(act, appKey)
            IronSource.shouldTrackNetworkState(act, true)
        } catch (ex:Throwable){
            ex.printStackTrace()
        }
    }
    fun isInterstitialReady(): Boolean {
        return IronSource.isInterstitialReady()
    }
    fun isRewardedVideoAvailable(): Boolean {
        return IronSource.isRewardedVideoAvailable()
    }
    fun loadInterstitial() {
        IronSource.loadInterstitial()
    }
    /**
     * Nothing happens when no interstitial is ready. An empty placement name selects the SDK
     * overload without a placement.
     */
    fun showInterstitial(placementName:String) {
        if(IronSource.isInterstitialReady()){
            if(placementName.isEmpty()){
                IronSource.showInterstitial();
            }else{
                IronSource.showInterstitial(placementName);
            }

        }
    }
    /**
     * Same rule as showInterstitial: nothing happens unless a rewarded video is available, and an
     * empty name means no placement.
     */
    fun showRewardedVideo(placementName:String) {
        if(IronSource.isRewardedVideoAvailable()){
            if(placementName.isEmpty()){
                IronSource.showRewardedVideo();
            }else{
                IronSource.showRewardedVideo(placementName)
            }
        }
    }

    /**
     * Every event this class posts carries an empty "tag", and only the load-failure events add
     * any other key.
     */
    override fun onInterstitialAdClicked() {
        AdsLog.logDebug("ISAdsLoader","onInterstitialAdClicked")
        val map = mutableMapOf<String,String>()
        map["type"] = "10"
        map["action"] = "12"
        map["tag"] = ""
        FlutterAdsPlugin.postEvent(map)
    }

    override fun onInterstitialAdClosed() {
        AdsLog.logDebug("ISAdsLoader","onInterstitialAdClosed")
        val map = mutableMapOf<String,String>()
        map["type"] = "10"
        map["action"] = "14"
        map["tag"] = ""
        FlutterAdsPlugin.postEvent(map)
    }

    /**
     * Only this callback adds "errMsg" to its map. A null error produces an empty message.
     */
    override fun onInterstitialAdLoadFailed(error: IronSourceError?) {
        AdsLog.logDebug("ISAdsLoader","onInterstitialAdLoadFailed:${error?.errorMessage ?: ""}")
        val map = mutableMapOf<String,String>()
        map["type"] = "10"
        map["action"] = "11"
        map["errMsg"] = (error?.errorMessage ?: "")
        map["tag"] = ""
        FlutterAdsPlugin.postEvent(map)
    }

    override fun onInterstitialAdOpened() {
        AdsLog.logDebug("ISAdsLoader","onInterstitialAdOpened")
        val map = mutableMapOf<String,String>()
        map["type"] = "10"
        map["action"] = "13"
        map["tag"] = ""
        FlutterAdsPlugin.postEvent(map)
    }

    override fun onInterstitialAdReady() {
        AdsLog.logDebug("ISAdsLoader","onInterstitialAdReady")
        val map = mutableMapOf<String,String>()
        map["type"] = "10"
        map["action"] = "10"
        map["tag"] = ""
        FlutterAdsPlugin.postEvent(map)
    }

    /**
     * Show failure and show success are only logged, so Flutter receives no event for either.
     */
    override fun onInterstitialAdShowFailed(error: IronSourceError?) {
        AdsLog.logDebug("ISAdsLoader","onInterstitialAdShowFailed:${error?.errorMessage ?: ""}")
    }

    override fun onInterstitialAdShowSucceeded() {
        AdsLog.logDebug("ISAdsLoader","onInterstitialAdShowSucceeded")
    }

    override fun onRewardedVideoAdClicked(placement: Placement?) {
        AdsLog.logDebug("ISAdsLoader","onRewardedVideoAdClicked")
        val map = mutableMapOf<String,String>()
        map["type"] = "11"
        map["action"] = "12"
        map["tag"] = ""
        FlutterAdsPlugin.postEvent(map)
    }

    override fun onRewardedVideoAdClosed() {
        AdsLog.logDebug("ISAdsLoader","onRewardedVideoAdClosed")
        val map = mutableMapOf<String,String>()
        map["type"] = "11"
        map["action"] = "14"
        map["tag"] = ""
        FlutterAdsPlugin.postEvent(map)
    }

    /**
     * Ended and started are log-only as well, so the rewarded flow reaches Dart as available,
     * opened, clicked, rewarded and closed.
     */
    override fun onRewardedVideoAdEnded() {
        AdsLog.logDebug("ISAdsLoader","onRewardedVideoAdEnded")
    }

    override fun onRewardedVideoAdOpened() {
        AdsLog.logDebug("ISAdsLoader","onRewardedVideoAdOpened")
        val map = mutableMapOf<String,String>()
        map["type"] = "11"
        map["action"] = "13"
        map["tag"] = ""
        FlutterAdsPlugin.postEvent(map)
    }

    /**
     * The placement argument is ignored, so the reward event does not say which placement earned
     * it.
     */
    override fun onRewardedVideoAdRewarded(placement: Placement?) {
        AdsLog.logDebug("ISAdsLoader","onRewardedVideoAdRewarded")
        val map = mutableMapOf<String,String>()
        map["type"] = "11"
        map["action"] = "15"
        map["tag"] = ""
        FlutterAdsPlugin.postEvent(map)
    }

    override fun onRewardedVideoAdShowFailed(error: IronSourceError?) {
        AdsLog.logDebug("ISAdsLoader","onRewardedVideoAdShowFailed:${error?.errorMessage}")
    }

    override fun onRewardedVideoAdStarted() {
        AdsLog.logDebug("ISAdsLoader","onRewardedVideoAdStarted")
    }

    /**
     * Only a change to available posts an event, with action "10". Losing availability is logged
     * and posts nothing.
     */
    override fun onRewardedVideoAvailabilityChanged(available: Boolean) {
        AdsLog.logDebug("ISAdsLoader","onRewardedVideoAvailabilityChanged:${available}")
        if(!available)
            return;
        val map = mutableMapOf<String,String>()
        map["type"] = "11"
        map["action"] = "10"
        map["tag"] = ""
        FlutterAdsPlugin.postEvent(map)
    }
}
