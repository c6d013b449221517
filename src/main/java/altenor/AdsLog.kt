/*
 * Both logging functions have empty bodies, so every call here discards its tag and message.
 */
package altenor

object AdsLog {
    fun logDebug(tag:String,msg:String){
    }
    fun logInfo(tag:String,msg:String){
    }
}
