/*
 * Exercises the app-utility plugin through Engine, with Robolectric's package manager holding the
 * installed apps and the activity's shadow recording every started intent. install gives a package
 * a launcher activity, which the installed and launch checks find; startedUrls drains the recorded
 * intents as "data package" strings, so each test sees only what it started. Covered are install
 * checks, launching, store pages with their web fallback, battery optimization support and the
 * answers once the activity is detached.
 */
package app.utils

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.Engine

@RunWith(RobolectricTestRunner::class)
class AppUtilsPluginTest {
    private val engine = Engine()
    private val application = RuntimeEnvironment.getApplication()
    private val packageManager = shadowOf(application.packageManager)

    private fun call(method: String, vararg arguments: Pair<String, Any?>) =
        engine.call("com.evrarel.flutter.app_utils/channel", method, mapOf(*arguments))

    /**
     * One activity under a MAIN/LAUNCHER filter is enough for the package manager to resolve a
     * launch intent for the package.
     */
    private fun install(pkg: String) {
        val launcher = ComponentName(pkg, "$pkg.MainActivity")
        packageManager.addActivityIfNotPresent(launcher)
        packageManager.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    // Oldest first; Robolectric hands back the latest first.
    private fun startedUrls() = generateSequence { shadowOf(engine.activity).nextStartedActivity }
        .map { "${it.dataString} ${it.`package`}" }.toList().reversed()

    @Test
    fun isAppInstalledOnlyForAnInstalledPackage() {
        install("com.example.game")
        assertEquals(true, call("isAppInstalled", "pkgName" to "com.example.game"))
        assertEquals(false, call("isAppInstalled", "pkgName" to "com.example.missing"))
        // An empty name and a missing argument both answer false rather than an error.
        assertEquals(false, call("isAppInstalled", "pkgName" to ""))
        assertEquals(false, call("isAppInstalled"))
    }

    @Test
    fun launchAppStartsTheLaunchIntentInANewTask() {
        install("com.example.game")
        assertEquals(true, call("launchApp", "pkgName" to "com.example.game"))
        val started = shadowOf(engine.activity).nextStartedActivity
        assertEquals(ComponentName("com.example.game", "com.example.game.MainActivity"), started.component)
        // Exactly FLAG_ACTIVITY_NEW_TASK, with no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
        assertEquals(false, call("launchApp", "pkgName" to "com.example.missing"))
        assertNull(shadowOf(engine.activity).nextStartedActivity)
    }

    @Test
    fun openMarketOpensTheStorePage() {
        // Answers null, yet opens the store page of the app's own package, the first entry below.
        assertNull(call("openMarket"))
        call("openMarket", "package" to "com.example.game", "argName" to "ref", "argValue" to "menu")
        // Even with isHuaWeiVersion and an appId, the market URL names the app's own package and
        // only the target store changes; appId appears only in the web fallback.
        call("openMarket", "isHuaWeiVersion" to true, "appId" to "123")
        assertEquals(listOf(
            "market://details?id=${application.packageName} com.android.vending",
            "market://details?id=com.example.game&ref=menu com.android.vending",
            "market://details?id=${application.packageName} com.huawei.appmarket"), startedUrls())
    }

    @Test
    fun openMarketFallsBackToTheWebWithoutAStoreApp() {
        // With this set, starting an intent that nothing resolves throws, as on a device with no
        // store app; only the https browser below resolves.
        shadowOf(application).checkActivities(true)
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        packageManager.addActivityIfNotPresent(browser)
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("https")
        })
        call("openMarket", "package" to "com.example.game", "argName" to "ref", "argValue" to "menu")
        call("openMarket", "isHuaWeiVersion" to true, "appId" to "123")
        // Web fallbacks set no package; the extra argument still follows the id, and the Huawei
        // page is "C" plus the appId.
        assertEquals(listOf(
            "https://play.google.com/store/apps/details?id=com.example.game&ref=menu null",
            "https://appgallery.huawei.com/#/app/C123 null"), startedUrls())
    }

    @Test
    fun batteryOptimizationsSupportedWhenSomethingResolvesTheRequest() {
        assertEquals(false, call("isSupportBatteryOptimizations"))
        // The request must name the app's own package as a package: URI to count.
        val request = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${application.packageName}"))
        packageManager.addResolveInfoForIntent(request, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "Battery" }
        })
        assertEquals(true, call("isSupportBatteryOptimizations"))
    }

    @Test
    fun withoutActivityNothingIsAnsweredTrue() {
        install("com.example.game")
        // After detach the installed package answers false, nothing is started and openMarket
        // still answers null.
        engine.detachActivity()
        assertEquals(false, call("isAppInstalled", "pkgName" to "com.example.game"))
        assertEquals(false, call("launchApp", "pkgName" to "com.example.game"))
        assertNull(call("openMarket"))
        assertEquals(false, call("isSupportBatteryOptimizations"))
        assertEquals(emptyList<String>(), startedUrls())
    }
}
