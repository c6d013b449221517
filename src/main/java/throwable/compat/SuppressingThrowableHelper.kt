package throwable.compat

import android.os.Build.VERSION_CODES
import throwablebase.ThrowableHelper

/**
 * Adds suppressed exceptions natively when the SDK version is at least 19 or cannot be read.
 */
open class SuppressingThrowableHelper : ThrowableHelper() {

    private object SdkVersion {
        /**
         * The SDK level is read by reflection once and cached, so this runs where android.os.Build
         * is absent.
         */
        val sdkInt: Int? by lazy {
            @Suppress("SwallowedException", "TooGenericExceptionCaught")
            val value = try {
                Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null)
            } catch (ignored: Throwable) {
                null
            } as? Int
            // Anything not a positive Int counts as unreadable.
            value?.takeIf { it > 0 }
        }
    }

    companion object {
        private fun isSdkAtLeast(versionCode: Int): Boolean {
            val sdkInt = SdkVersion.sdkInt
            /* Report as true if the App is running in the JVM or unit testing environment */
            return if (sdkInt == null) true else sdkInt >= versionCode
        }
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed is available on Android only from API 19. Older levels use the
        // base helper.
        if (isSdkAtLeast(VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
}
