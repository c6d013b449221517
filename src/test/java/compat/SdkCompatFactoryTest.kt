/*
 * Checks SdkCompatFactory at the SDK level Robolectric reports: its Random is a PlatformRandom
 * whose bounded draws stay in range, and addSuppressed attaches the exception to the cause.
 */
package compat

import app.random.PlatformRandom
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric, so that the SDK level reads 35 as on a device.
@RunWith(RobolectricTestRunner::class)
class SdkCompatFactoryTest {
    @Test
    fun createRandomGivesAPlatformRandomWhoseNumbersVary() {
        val random = SdkCompatFactory().createRandom()
        assertTrue(random is PlatformRandom)
        val numbers = List(20) { random.nextInt(1000) }
        assertTrue(numbers.all { it in 0 until 1000 })
        // Guards against a generator that returns one fixed value; twenty equal draws out of a
        // thousand values by chance are all but impossible.
        assertTrue(numbers.toSet().size > 1)
    }

    @Test
    fun addSuppressedAddsTheExceptionToTheCause() {
        val cause = IllegalStateException("cause")
        val exception = RuntimeException("suppressed")
        SdkCompatFactory().addSuppressed(cause, exception)
        assertArrayEquals(arrayOf<Throwable>(exception), cause.suppressed)
    }
}
