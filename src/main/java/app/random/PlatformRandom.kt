/*
 * Supplies RandomBase with the calling thread's ThreadLocalRandom as its source.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class PlatformRandom : RandomBase() {
    override fun createRandom(): Random {
        return ThreadLocalRandom.current()
    }

}
