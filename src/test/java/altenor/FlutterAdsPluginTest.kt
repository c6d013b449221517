/*
 * Drives the IronSource ad plugin on the "ironsource_ads" channel through Engine and compares the
 * maps posted on its event channel, where type "10" marks interstitial events and "11" rewarded
 * ones. IronSource keeps its state in static fields across tests, so tests begin with an
 * initializeAds call that sets it, and clear engine.events after steps whose events they do not
 * check.
 */
package altenor

import android.os.Build
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.Engine

@RunWith(RobolectricTestRunner::class)
class FlutterAdsPluginTest {
    private val engine = Engine()

    /**
     * With no pairs the arguments are an empty map, never null.
     */
    private fun call(method: String, vararg arguments: Pair<String, Any?>) =
        engine.call("ironsource_ads", method, mapOf(*arguments))

    /**
     * Events of this plugin carry an empty tag; failures add errMsg on top.
     */
    private fun event(type: String, action: String) = mapOf("type" to type, "action" to action, "tag" to "")

    @Test
    fun answersPlatformVersionAndNotImplemented() {
        assertEquals("Android ${Build.VERSION.RELEASE}", call("getPlatformVersion"))
        // There is no rewarded load method; Engine turns notImplemented into NOT_IMPLEMENTED.
        assertEquals(Engine.NOT_IMPLEMENTED, call("loadRewardedAd"))
    }

    @Test
    fun interstitialIsLoadedThenShownOnce() {
        assertNull(call("initializeAds", "appKey" to "k1"))
        // A non-empty key already posts rewarded availability (type 11) during init, so it is
        // cleared first.
        engine.events.clear()
        assertNull(call("loadInterstitialAd"))
        assertEquals(listOf(event("10", "10")), engine.events)
        assertEquals(true, call("isInterstitialAdValid"))

        engine.events.clear()
        assertNull(call("showInterstitialAd", "placement" to "level_end"))
        // IronSource fires opened, show-succeeded and closed; only opened (13) and closed (14)
        // come through.
        assertEquals(listOf(event("10", "13"), event("10", "14")), engine.events)
        assertEquals(false, call("isInterstitialAdValid"))

        engine.events.clear()
        call("showInterstitialAd")
        // IronSource would fire the callbacks again if asked to show, so an empty list shows the
        // plugin checks readiness and skips the show.
        assertEquals(emptyList<Any>(), engine.events)
    }

    @Test
    fun rewardedVideoBecomesAvailableThenIsShown() {
        call("initializeAds", "appKey" to "k1")
        assertEquals(listOf(event("11", "10")), engine.events)
        assertEquals(true, call("isRewardedAdValid"))

        engine.events.clear()
        assertNull(call("showRewardedAd"))
        // Opened, rewarded and closed give 13, 15, 14; started and ended post nothing.
        assertEquals(listOf(event("11", "13"), event("11", "15"), event("11", "14")), engine.events)
    }

    @Test
    fun loadBeforeInitSendsTheFailureWithItsMessage() {
        // An empty key leaves IronSource uninitialized, so init posts nothing and the load fails.
        call("initializeAds", "appKey" to "")
        assertEquals(false, call("isRewardedAdValid"))
        call("loadInterstitialAd")
        val failure = engine.events.single() as Map<*, *>
        // A load failure is type 10 with action 11, carrying the error text as errMsg.
        assertEquals(listOf("10", "11", ""), listOf(failure["type"], failure["action"], failure["tag"]))
        assertTrue((failure["errMsg"] as String).isNotEmpty())
    }

    @Test
    fun lostAvailabilityPostsNothing() {
        AlteNorManager.getInstance().onRewardedVideoAvailabilityChanged(false)
        // Anything the plugin posted to the main thread runs here, so an empty list means nothing
        // was sent at all.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<Any>(), engine.events)
    }

    @Test
    fun initializeWithoutActivityDoesNothing() {
        // Resets IronSource to uninitialized, so false below shows the detached call never reached
        // IronSource.init.
        call("initializeAds", "appKey" to "")
        engine.detachActivity()
        assertNull(call("initializeAds", "appKey" to "k1"))
        assertEquals(emptyList<Any>(), engine.events)
        assertEquals(false, call("isRewardedAdValid"))
    }
}
