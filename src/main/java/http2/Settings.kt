/*
 * Stores up to ten integer settings indexed by id, with one bit per id in flags recording which
 * ids were set. The typed getters return the stored value only when its bit is set and a fallback
 * otherwise, so an explicit zero stays distinct from an absent setting.
 */
package http2

class Settings {

    /**
     * Bit i is on once set(i, value) has stored a value for id i. Bits are never cleared.
     */
    private var flags: Int = 0

    private val values: IntArray = IntArray(COUNT)

    /**
     * A return of -1 means the header table size was never set.
     */
    val headerTableSize: Int
        get() = when {
            flags and FLAG_HEADER_TABLE_SIZE != 0 -> values[HEADER_TABLE_SIZE]
            else -> -1
        }

    val maxConcurrentStreams: Int
        get() = when {
            flags and FLAG_MAX_CONCURRENT_STREAMS != 0 -> values[MAX_CONCURRENT_STREAMS]
            else -> Integer.MAX_VALUE
        }

    val initialWindowSize: Int
        get() = when {
            flags and FLAG_INITIAL_WINDOW_SIZE != 0 -> values[INITIAL_WINDOW_SIZE]
            else -> DEFAULT_INITIAL_WINDOW_SIZE
        }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return when {
            flags and FLAG_MAX_FRAME_SIZE != 0 -> values[MAX_FRAME_SIZE]
            else -> defaultValue
        }
    }

    /**
     * Reads the raw slot regardless of flags, so an unset id reads 0. An id outside 0..9 throws
     * ArrayIndexOutOfBoundsException.
     */
    fun getValue(id: Int): Int {
        return values[id]
    }

    fun isSet(id: Int): Boolean {
        return flags and (1 shl id) != 0
    }

    /**
     * Only the ids set in other are copied, and they overwrite this instance's values for those
     * ids. Ids unset in other keep their current values.
     */
    fun merge(other: Settings) {
        for (i in 0 until COUNT) {
            if (other.isSet(i)) {
                set(i, other.getValue(i))
            }
        }
    }

    operator fun set(id: Int, value: Int): Settings {
        // Ids below 0 or at 10 and above are ignored without error. The instance is returned
        // either way, which allows chained calls.
        if (id in values.indices) {
            flags = flags or (1 shl id)
            values[id] = value
        }
        return this
    }

    /**
     * Counts the set bits. For example, setting ids 1 and 7 gives flags 0b10000010 and size 2.
     */
    fun size(): Int {
        return Integer.bitCount(flags)
    }

    companion object {

        const val DEFAULT_INITIAL_WINDOW_SIZE = 65535

        private const val COUNT = 10

        const val HEADER_TABLE_SIZE = 1

        const val INITIAL_WINDOW_SIZE = 7

        const val MAX_CONCURRENT_STREAMS = 4

        const val MAX_FRAME_SIZE = 5

        private const val FLAG_HEADER_TABLE_SIZE = 1 shl HEADER_TABLE_SIZE

        private const val FLAG_INITIAL_WINDOW_SIZE = 1 shl INITIAL_WINDOW_SIZE

        private const val FLAG_MAX_CONCURRENT_STREAMS = 1 shl MAX_CONCURRENT_STREAMS

        private const val FLAG_MAX_FRAME_SIZE = 1 shl MAX_FRAME_SIZE
    }
}
