/*
 * A logging entry point that keeps no state and drops every message it is given.
 */
package app.unityads

/**
 * log does nothing, so calls cost only building the message string.
 */
object Logger {
    @JvmStatic
    fun log(tag: String, msg: String) {
    }
}
