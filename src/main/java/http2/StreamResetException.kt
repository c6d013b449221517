/*
 * An IOException carrying the HTTP/2 error code that reset the stream, with that code also
 * embedded in its message.
 */
package http2

import java.io.IOException
import okhttp3.internal.http2.ErrorCode

class StreamResetException(
    @JvmField val errorCode: ErrorCode
) : IOException("stream was reset: $errorCode")
