/*
 * Exposes four calls to Dart over one method channel: checking whether a package is installed,
 * launching a package, opening a store listing, and checking whether the battery-optimization
 * exemption screen can be resolved. onAttachedToEngine registers the channel, and onMethodCall
 * dispatches by method name to the private helpers. The activity-lifecycle callbacks keep the
 * activity field current, and every call answers false or null while no activity is attached.
 * Activity starts go through the companion wrappers, which log before starting.
 */
package app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.annotation.NonNull
import com.safedk.android.utils.Logger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class AppUtilsPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {

  /**
   * Set in onAttachedToEngine, so it must run before onDetachedFromEngine touches this property.
   */
  private lateinit var channel : MethodChannel
  /**
   * Null between a detach and the next attach or reattach, so onMethodCall checks it before each
   * use.
   */
  private var activity: Activity? = null

  /**
   * Returns true only when getPackageInfo finds the package. A null context or a null or empty
   * name returns false at once, and NameNotFoundException is printed and mapped to false.
   */
  private fun isPackageInstalled(context: Context?, pkgName: String?): Boolean {
    if (context == null || pkgName == null || pkgName.isEmpty()) {
      return false
    }
    val packageInfo: PackageInfo? = try {
      context.packageManager.getPackageInfo(pkgName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
      e.printStackTrace()
      null
    }
    return packageInfo != null
  }

  /**
   * Returns false when the name is empty or the package has no launch intent, and true once the
   * start is handed off.
   */
  private fun launchPackage(context: Context, pkgName: String?): Boolean {
    if (pkgName == null || pkgName.isEmpty()) return false
    val intent = context.packageManager.getLaunchIntentForPackage(pkgName)
    if (intent != null) {
      // NEW_TASK lets the start work from a non-activity context. The assignment replaces any
      // flags already on the launch intent.
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
      safedkContextStartActivity(context, intent)
      return true
    }
    return false
  }
  /**
   * Tries the market URI, limited to marketPackage when that is non-empty. If no activity handles
   * it, ActivityNotFoundException leads to a plain view of webUrl instead.
   */
  private fun openMarket(activity: Activity, marketUrl: String?, marketPackage: String?, webUrl: String?) {
    try {
      val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl))
      if (!TextUtils.isEmpty(marketPackage)) {
        marketIntent.setPackage(marketPackage)
      }
      safedkActivityStartActivity(activity, marketIntent)
    } catch (e: ActivityNotFoundException) {
      safedkActivityStartActivity(activity,
              Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)))
    }
  }

  override fun onAttachedToActivity(activityPluginBinding: ActivityPluginBinding) {
    activity = activityPluginBinding.activity
  }
  override fun onDetachedFromActivityForConfigChanges() {
    activity = null
  }
  override fun onReattachedToActivityForConfigChanges(activityPluginBinding: ActivityPluginBinding) {
    activity = activityPluginBinding.activity
  }
  override fun onDetachedFromActivity() {
    activity = null
  }

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "com.evrarel.flutter.app_utils/channel")
    channel.setMethodCallHandler(this)
  }
  
  /**
   * Every branch replies exactly once through result, and unknown methods get notImplemented.
   */
  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    Log.d("AppUtilsPlugin", "AppUtilsPlugin onMethodCall :${call.method}")

    if (call.method == "isAppInstalled") {
      val pkgName = call.argument<String>("pkgName")
      if (pkgName == null || pkgName.isEmpty()) {
        result.success(false)
        return
      }
      activity?.let {
        val isInstalled = isPackageInstalled(it.applicationContext, pkgName)
        if (isInstalled) {
          result.success(true)
        } else {
          result.success(false)
        }
      } ?: result.success(false)

    } else if (call.method == "launchApp") {
      val pkgName = call.argument<String>("pkgName")
      activity?.let {
        val launched = launchPackage(it, pkgName)
        result.success(launched)
      } ?: result.success(false)
    } else if (call.method == "openMarket") {
      if (activity == null) {
        result.success(null)
        return
      }
      // Falls back to this app's own package when no "package" argument is sent.
      var pkg = call.argument<String>("package")
      val argName = call.argument<String>("argName")
      val argValue = call.argument<String>("argValue")
      val isHuaWeiVersion = call.argument<Boolean>("isHuaWeiVersion") ?: false
      if (pkg == null) {
        pkg = activity!!.applicationContext.packageName
      }
      var marketUrl = "market://details?id=${pkg}"
      var url: String
      if (isHuaWeiVersion) {
        val appId = call.argument<String>("appId")
        // With no appId, the web URL ends at the bare "C" prefix.
        url = "https://appgallery.huawei.com/#/app/C${appId ?: ""}"
      } else {
        url = "https://play.google.com/store/apps/details?id=${pkg}"
      }
      if (argName != null) {
        url = "$url&$argName=$argValue"
        marketUrl = "$marketUrl&$argName=$argValue"
      }
      // The market intent is limited to this store package, or to the alternate one when
      // isHuaWeiVersion is true.
      var marketPackage = "com.android.vending"
      if (isHuaWeiVersion) {
        marketPackage = "com.huawei.appmarket"
      }
      openMarket(activity!!, marketUrl, marketPackage, url)
      result.success(null)

    } else if (call.method == "isSupportBatteryOptimizations") {
      // A local copy lets the null check smart-cast for the rest of this branch.
      val activity = activity
      if (activity == null) {
        result.success(false)
        return
      }
      // The exemption settings action is only used from API 23 (M), and earlier versions report
      // false.
      if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M) {
        val packageName: String = activity.applicationContext.packageName
        val intent = Intent()
        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        intent.data = Uri.parse("package:$packageName")
        try {
          // True means some activity resolves the exemption request for this package. Any
          // exception during resolution is reported as false.
          val ret = intent.resolveActivity(activity.packageManager) != null
          result.success(ret)
        } catch (e: Exception) {
          result.success(false)
        }
      } else {
        result.success(false)
      }

    } else {
      result.notImplemented()
    }
  }

  /**
   * Clears the handler so the channel stops dispatching to this plugin.
   */
  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  companion object {
    // Logs the call through SafeDK, then starts the activity if an intent is given.
    @JvmStatic
    fun safedkActivityStartActivity(activity: Activity, intent: Intent?) {
      Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
      if (intent == null) {
        return
      }
      activity.startActivity(intent)
    }

    // Logs the call through SafeDK, then starts the activity if an intent is given.
    @JvmStatic
    fun safedkContextStartActivity(context: Context, intent: Intent?) {
      Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
      if (intent == null) {
        return
      }
      context.startActivity(intent)
    }
  }

}
