/*
 * Drives the Unity Ads plugin on "unity_ads" through Engine and compares the maps on
 * "unity_ads_event": successes carry type "10", an action and the placementId, failures action
 * "11", an empty tag and errMsg. Initializing with a game id loads "rewardedVideo" then "video",
 * other placements load when a show finds them not ready, and UnityAdsLoader.INSTANCE takes SDK
 * callbacks that tests call directly, outside Engine's looper drain.
 */
package app.unityads

import android.app.Activity
import android.os.Looper
import com.unity3d.ads.UnityAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Engine

@RunWith(RobolectricTestRunner::class)
class UnityAdsPluginTest {
    private val engine = Engine()

    private fun call(method: String, vararg arguments: Pair<String, Any?>) =
        engine.call("unity_ads", method, mapOf(*arguments))

    private fun event(action: String, placementId: String) =
        mapOf("type" to "10", "action" to action, "placementId" to placementId)

    private fun failure(message: String) = mapOf("type" to "10", "action" to "11", "tag" to "", "errMsg" to message)

    @Test
    fun initializeLoadsBothPlacementsThenShowCompletes() {
        assertNull(call("initializeAds", "gameId" to "g1"))
        assertEquals(listOf(event("10", "rewardedVideo"), event("10", "video")), engine.events)
        assertEquals(true, call("isUnityAdReady", "placementId" to "video"))

        engine.events.clear()
        assertEquals(true, call("showUnityAd", "placementId" to "video"))
        // Shown (15), closed (14), then loaded again (10), the reload landing within the call
        // because Engine drains the looper.
        assertEquals(listOf(event("15", "video"), event("14", "video"), event("10", "video")), engine.events)
    }

    @Test
    fun showOfAPlacementNotLoadedStartsItsLoad() {
        call("initializeAds", "gameId" to "g1")
        engine.events.clear()
        assertEquals(false, call("isUnityAdReady", "placementId" to "banner"))
        // Not ready, so the show answers false but starts the load that makes it ready below.
        assertEquals(false, call("showUnityAd", "placementId" to "banner"))
        assertEquals(listOf(event("10", "banner")), engine.events)
        assertEquals(true, call("isUnityAdReady", "placementId" to "banner"))
    }

    @Test
    fun failedLoadAndFailedShowSendTheMessage() {
        // An empty game id posts nothing at init; the failure surfaces only when a later load
        // runs.
        call("initializeAds", "gameId" to "")
        assertEquals(emptyList<Any>(), engine.events)
        assertEquals(false, call("showUnityAd", "placementId" to "interstitial"))
        val loadFailure = engine.events.single() as Map<*, *>
        // Built from its own errMsg so every key but the message text is checked exactly.
        assertEquals(failure(loadFailure["errMsg"] as String), loadFailure)
        assertTrue((loadFailure["errMsg"] as String).isNotEmpty())

        engine.events.clear()
        UnityAdsLoader.INSTANCE.onUnityAdsShowFailure("video", UnityAds.UnityAdsShowError.NOT_READY, "not ready")
        assertEquals(listOf(failure("not ready")), engine.events)
    }

    @Test
    fun skippedShowSendsOnlyClosedAndIsNotReadyUntilReloaded() {
        call("initializeAds", "gameId" to "g1")
        engine.events.clear()
        // Outside Engine.call the looper has not run, so only closed (14) is posted: a skip gives
        // no 15 and the reload is still queued.
        UnityAdsLoader.INSTANCE.onUnityAdsShowComplete("video", UnityAds.UnityAdsShowCompletionState.SKIPPED)
        assertEquals(listOf(event("14", "video")), engine.events)
        assertEquals(false, UnityAdsLoader.INSTANCE.isReady("video"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, UnityAdsLoader.INSTANCE.isReady("video"))
    }

    @Test
    fun rotationKeepsTheRecreatedActivity() {
        val plugin = UnityAdsPlugin()
        val recreated = Robolectric.buildActivity(Activity::class.java).setup().get()
        plugin.onDetachedFromActivityForConfigChanges()
        plugin.onReattachedToActivityForConfigChanges { recreated }
        // getActivity is static, so the plugin made here, not attached to Engine, must expose the
        // activity handed over on reattachment.
        assertSame(recreated, UnityAdsPlugin.getActivity())
    }
}
