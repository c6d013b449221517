/*
 * Picks a Random implementation by platform SDK level: PlatformRandom from Android N upward,
 * otherwise whatever the superclass creates. The SDK level is read by reflection.
 */
package compat

import android.os.Build.VERSION_CODES
import app.random.PlatformRandom
import kotlin.random.Random
import throwable.compat.SuppressingThrowableHelper

@Suppress("unused")
open class SdkCompatFactory : SuppressingThrowableHelper() {

    private fun isSdkAtLeast(sdkVersion: Int): Boolean {
        // An unknown SDK level counts as new enough. For example, sdkInt 23 checked against N (24)
        // gives false, while null gives true.
        return SdkVersion.sdkInt?.let { it >= sdkVersion } ?: true
    }

    override fun createRandom(): Random {
        return if (isSdkAtLeast(VERSION_CODES.N)) PlatformRandom() else super.createRandom()
    }

    // SDK_INT read by reflection; null when it cannot be read or is not positive
    private object SdkVersion {
        val sdkInt = runCatching { Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int }.getOrNull()?.takeIf { it > 0 }
    }
}
