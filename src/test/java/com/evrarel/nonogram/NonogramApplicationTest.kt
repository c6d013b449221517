/*
 * Checks which WebView data-directory suffix NonogramApplication sets from the name of the process
 * it starts in. suffixInProcess tells ActivityManager's shadow that one process with the given
 * name and pid runs, clears WebViewFactory's suffix by reflection, then calls attachBaseContext on
 * a new instance and reads what it set.
 */
package com.evrarel.nonogram

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NonogramApplicationTest {
    private val webViewFactory = Class.forName("android.webkit.WebViewFactory")

    private fun dataDirectorySuffix() =
        webViewFactory.getDeclaredMethod("getDataDirectorySuffix").apply { isAccessible = true }.invoke(null)

    /** Starts another NonogramApplication in a process of the given name; gives its WebView suffix. */
    private fun suffixInProcess(processName: String?, pid: Int = Process.myPid()): Any? {
        val base = RuntimeEnvironment.getApplication().baseContext
        val process = ActivityManager.RunningAppProcessInfo(processName, pid, null)
        shadowOf(base.getSystemService(ActivityManager::class.java)).setProcesses(listOf(process))
        // Clears the previous case's suffix, so a null result means this start set none.
        webViewFactory.getDeclaredField("sDataDirectorySuffix").apply { isAccessible = true }.set(null, null)
        NonogramApplication::class.java.getDeclaredMethod("attachBaseContext", Context::class.java)
            .apply { isAccessible = true }.invoke(NonogramApplication(), base)
        return dataDirectorySuffix()
    }

    @Test
    fun androidStartsTheApplicationFromTheManifest() {
        val application = RuntimeEnvironment.getApplication()
        assertTrue(application is NonogramApplication)
        // Robolectric's process is not the app's main process.
        assertEquals(application.packageName, dataDirectorySuffix())
        // onCreate must have run, which a log line under the SafeDK tag records.
        assertTrue(ShadowLog.getLogsForTag("SafeDK").any { it.msg.contains("NonogramApplication;->onCreate") })
    }

    @Test
    fun onlyTheMainProcessKeepsTheDefaultWebViewDirectory() {
        // The main process name sets no suffix, keeping the default directory.
        assertNull(suffixInProcess("com.evrarel.nonogramnew"))
        assertEquals("com.evrarel.nonogramnew:ads", suffixInProcess("com.evrarel.nonogramnew:ads"))
        // A blank name, or a process list without this pid, gives the fallback "appdata"; any
        // other process uses its own name.
        assertEquals("appdata", suffixInProcess(" "))
        assertEquals("appdata", suffixInProcess("com.evrarel.nonogramnew", Process.myPid() + 1))
    }
}
