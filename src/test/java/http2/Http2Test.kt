/*
 * Settings answers per-getter defaults until an id is set, counts only set ids, drops ids outside
 * its range and merges only what the other instance set; FrameListener.NONE consumes data and
 * accepts every frame; StreamResetException keeps its code and names it in the message.
 */
package http2

import okhttp3.internal.http2.ErrorCode
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class Http2Test {
    @Test
    fun settingsDefaultsBeforeAnythingIsSet() {
        val settings = Settings()
        // Each getter falls back differently: -1, Int.MAX_VALUE, the protocol default window, or
        // the value the caller passes.
        assertEquals(-1, settings.headerTableSize)
        assertEquals(Int.MAX_VALUE, settings.maxConcurrentStreams)
        assertEquals(Settings.DEFAULT_INITIAL_WINDOW_SIZE, settings.initialWindowSize)
        assertEquals(16384, settings.getMaxFrameSize(16384))
        assertEquals(0, settings.size())
    }

    @Test
    fun settingsSetIgnoresIdsOutOfRangeAndCountsSetEntries() {
        val settings = Settings().set(Settings.HEADER_TABLE_SIZE, 4096).set(Settings.MAX_FRAME_SIZE, 32768)
            .set(-1, 1).set(10, 1)
        assertEquals(2, settings.size())
        assertTrue(settings.isSet(Settings.HEADER_TABLE_SIZE))
        assertFalse(settings.isSet(Settings.INITIAL_WINDOW_SIZE))
        assertEquals(4096, settings.headerTableSize)
        assertEquals(32768, settings.getMaxFrameSize(16384))
        assertEquals(32768, settings.getValue(Settings.MAX_FRAME_SIZE))
    }

    @Test
    fun mergeCopiesOnlyTheOtherSetEntries() {
        val settings = Settings().set(Settings.HEADER_TABLE_SIZE, 4096).set(Settings.INITIAL_WINDOW_SIZE, 100)
        // The other instance set the window and the stream limit only, so the header table size
        // survives, the window becomes 200 and the count is 2 + 1 new = 3.
        settings.merge(Settings().set(Settings.INITIAL_WINDOW_SIZE, 200).set(Settings.MAX_CONCURRENT_STREAMS, 50))
        assertEquals(3, settings.size())
        assertEquals(4096, settings.headerTableSize)
        assertEquals(200, settings.initialWindowSize)
        assertEquals(50, settings.maxConcurrentStreams)
    }

    @Test
    fun noneListenerSkipsTheDataAndAcceptsTheRest() {
        val source = Buffer().writeUtf8("payloadnext")
        // Seven bytes is the length of "payload"; NONE must read exactly those and leave "next" in
        // the source.
        assertTrue(FrameListener.NONE.onData(1, source, 7, false))
        assertEquals("next", source.readUtf8())
        assertTrue(FrameListener.NONE.onHeaders(1, emptyList(), true))
        assertTrue(FrameListener.NONE.onRequest(1, emptyList()))
    }

    @Test
    fun streamResetCarriesItsErrorCode() {
        val exception = StreamResetException(ErrorCode.REFUSED_STREAM)
        assertEquals(ErrorCode.REFUSED_STREAM, exception.errorCode)
        assertEquals("stream was reset: REFUSED_STREAM", exception.message)
    }
}
