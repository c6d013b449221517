/*
 * Application subclass that, in attachBaseContext, gives WebView a per-process data directory
 * suffix on Android P and later, then installs multidex through two MultiDex classes. The process
 * name is found by matching this pid against ActivityManager's running processes, and a blank or
 * unknown name becomes "appdata". onCreate logs a line and runs a DexBridge hook before the
 * superclass onCreate.
 */
package com.evrarel.nonogram;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import core.BaseApplication;

public class NonogramApplication extends BaseApplication {

    // Secondary processes need their own WebView data directory on Android P and later.
    private void configureWebViewDataDirectory() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }

        String processName = getProcessName(this);
        // A null process name also fails this equality test, so it still gets a suffix, which is
        // then "appdata".
        if (!"com.evrarel.nonogramnew".equals(processName)) {
            WebView.setDataDirectorySuffix(fallbackIfBlank(processName, "appdata"));
        }
    }

    /**
     * Returns null for a null context, a null process list, or no entry whose pid matches this
     * process.
     */
    public String getProcessName(Context context) {
        if (context == null) {
            return null;
        }

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }

        return null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext because getSystemService needs the base context to be
        // attached first.
        configureWebViewDataDirectory();
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);
    }

    public String fallbackIfBlank(String str, String fallback) {
        // Example: null or "  " gives the fallback, while " a " is returned as is, untrimmed.
        return isBlank(str) ? fallback : str;
    }

    public boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/evrarel/nonogram/NonogramApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
    }

}
