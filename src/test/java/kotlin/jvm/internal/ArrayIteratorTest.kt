/*
 * Checks that the array iterator yields elements in order and, once past the end, keeps throwing
 * NoSuchElementException while hasNext stays false.
 */
package kotlin.jvm.internal

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test

class ArrayIteratorTest {
    @Test
    fun iteratesThenThrowsPastTheEndAndStaysThere() {
        val iterator = ArrayIterator(arrayOf("a", "b"))
        assertEquals(listOf("a", "b"), iterator.asSequence().toList())
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
        assertFalse(iterator.hasNext())
        assertThrows(NoSuchElementException::class.java) { iterator.next() }
    }
}
