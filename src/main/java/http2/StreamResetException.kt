package http2

import java.io.IOException

/**
 * errorCode is kept on the exception and also appears in its message.
 */
class StreamResetException(
    @JvmField val errorCode: ErrorCode
) : IOException("stream was reset: $errorCode")
