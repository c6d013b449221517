/*
 * Turns the two properties into package-manager entries and plugin calls, then for each call
 * prints the answer, the events it posted and the activities it started, clearing each so the next
 * call's output stands alone.
 */
package start

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start (see README): Robolectric starts the application that the manifest names, Engine
 * attaches the plugins, and each call in -Dcalls ("channel method key=value ...", separated by ';')
 * goes to its plugin as a Dart-side call. Packages in -Dinstalled (comma-separated) count as
 * installed, each with a launcher activity. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        val packageManager = shadowOf(application.packageManager)
        // Entries are trimmed and blanks dropped, so "a, ,b" installs a and b.
        for (pkg in System.getProperty("installed", "").split(',').map { it.trim() }.filter { it.isNotEmpty() }) {
            val launcher = ComponentName(pkg, "$pkg.MainActivity")
            packageManager.addActivityIfNotPresent(launcher)
            packageManager.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val engine = Engine()
        println("application: ${application.javaClass.name}")
        // An empty property gives one empty call, skipped below like any call shorter than channel
        // and method.
        for (call in System.getProperty("calls", "").split(';')) {
            val words = call.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
            if (words.size < 2) continue
            val arguments = words.drop(2).associate {
                // Each word after the method needs an '='; only the first splits, so "k=a=b" gives
                // value "a=b".
                val (key, value) = it.split('=', limit = 2)
                // Only exact lowercase "true" or "false" become Booleans; numbers and everything
                // else stay Strings.
                key to (value.toBooleanStrictOrNull() ?: value)
            }
            println("${words[0]} ${words[1]} $arguments -> ${engine.call(words[0], words[1], arguments)}")
            engine.events.forEach { println("  event $it") }
            engine.events.clear()
            generateSequence { shadowOf(engine.activity).nextStartedActivity }.forEach { println("  started ${it.toUri(0)}") }
        }
    }
}
