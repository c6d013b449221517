/*
 * Backs kotlin.random.Random with java.util.Random, asking createRandom afresh on every nextBits
 * call, which Kotlin's other draws are built on.
 */
package app.random

import kotlin.random.Random

/**
 * A kotlin Random whose numbers come from the java.util.Random that createRandom returns.
 */
abstract class RandomBase : Random() {
    abstract fun createRandom(): java.util.Random

    /**
     * An int shift by 32 acts as a shift by 0, so the mask, all ones for 1 to 32 bits and zero for
     * 0, is what yields 0.
     */
    override fun nextBits(bitCount: Int): Int {
        // The upper bitCount bits of one int; 0 bits gives 0.
        return createRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    }
}
