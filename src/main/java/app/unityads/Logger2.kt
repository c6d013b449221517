package app.unityads

/**
 * log does nothing, so calls cost only building the message string.
 */
object Logger2 {
    @JvmStatic
    fun log(tag: String, msg: String) {
    }
}
