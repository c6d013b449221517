/*
 * Supplies two overridable runtime helpers. addSuppressed looks the method up again on every call
 * and catches only a failed lookup, so an exception thrown by the invoked method itself still
 * reaches the caller. createRandom wraps one java.util.Random per thread in RandomBase, so each
 * draw uses the calling thread's generator.
 */
package throwablebase

import app.random.RandomBase
import kotlin.random.Random

/**
 * The fallback for runtimes older than those the subclasses check for.
 */
open class ThrowableHelper {

    /**
     * Calls Throwable.addSuppressed by reflection, where the runtime has it; otherwise does nothing.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        val method = runCatching { Throwable::class.java.getMethod("addSuppressed", Throwable::class.java) }.getOrNull()
        method?.invoke(cause, exception)
    }

    /**
     * Each thread gets its own java.util.Random.
     */
    open fun createRandom(): Random {
        return object : RandomBase() {
            /**
             * A thread's generator is created on its first get and reused by that thread
             * afterwards.
             */
            private val random = ThreadLocal.withInitial { java.util.Random() }

            override fun createRandom(): java.util.Random = random.get()
        }
    }
}
