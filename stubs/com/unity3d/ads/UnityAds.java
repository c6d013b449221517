// Stand-in for the Unity Ads SDK (an ad service, not served). It shows no ads: it answers each call
// through its listener on the main thread, as the SDK does. A non-empty game id completes the
// initialisation, an empty one fails it; a load after a completed initialisation succeeds, and
// without one fails; a show starts and completes.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static boolean initialized;

    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static void onMainThread(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void initialize(Context context, String gameId, IUnityAdsInitializationListener listener) {
        initialized = gameId != null && !gameId.isEmpty();
        onMainThread(() -> {
            if (initialized) {
                listener.onInitializationComplete();
            } else {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "the game id is empty");
            }
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        onMainThread(() -> {
            if (initialized) {
                listener.onUnityAdsAdLoaded(placementId);
            } else {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INITIALIZE_FAILED, "Unity Ads is not initialized");
            }
        });
    }

    /**
     * Every show starts and completes whether or not the placement was loaded, and the activity is
     * ignored; the real SDK calls onUnityAdsShowFailure for a placement that is not ready.
     */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        onMainThread(() -> {
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
