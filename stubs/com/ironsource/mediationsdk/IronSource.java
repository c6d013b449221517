// Stand-in for the IronSource ad SDK (an ad service, not served). It shows no ads: it drives the
// registered listeners as the SDK does. An init with a non-empty app key makes a rewarded video
// available; a load after it makes an interstitial ready, and without it fails. Callers show only
// what is ready or available.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static String userId;
    private static boolean initialized;
    private static boolean interstitialReady;

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void init(Activity activity, String appKey) {
        initialized = appKey != null && !appKey.isEmpty();
        interstitialReady = false;
        if (initialized && rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        }
    }

    /**
     * Empty here; the SDK uses this to follow network changes while track is true.
     */
    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static boolean isRewardedVideoAvailable() {
        return initialized;
    }

    public static void loadInterstitial() {
        if (interstitialListener == null) {
            return;
        }
        if (!initialized) {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("init() must be called with an app key before loadInterstitial()"));
            return;
        }
        interstitialReady = true;
        interstitialListener.onInterstitialAdReady();
    }

    public static void showInterstitial() {
        showInterstitial("DefaultInterstitial");
    }

    /**
     * Fires opened, show-succeeded and closed at once whether or not an interstitial is ready; the
     * SDK shows asynchronously and reports onInterstitialAdShowFailed when nothing is ready.
     */
    public static void showInterstitial(String placementName) {
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    public static void showRewardedVideo() {
        showRewardedVideo("DefaultRewardedVideo");
    }

    public static void showRewardedVideo(String placementName) {
        Placement placement = new Placement();
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onRewardedVideoAdStarted();
        rewardedVideoListener.onRewardedVideoAdEnded();
        rewardedVideoListener.onRewardedVideoAdRewarded(placement);
        rewardedVideoListener.onRewardedVideoAdClosed();
    }
}
