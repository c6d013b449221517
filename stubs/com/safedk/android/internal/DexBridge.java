// Stand-in for SafeDK's DexBridge (SafeDK is not served): the start hook has nothing to do here.
package com.safedk.android.internal;

import android.content.Context;

public class DexBridge {

    public static void appClassOnCreateBefore(Context context) {
    }
}
