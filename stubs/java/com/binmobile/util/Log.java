/*
 * Stand-in for com.binmobile.util.Log, a logging helper from an outside library that no registry
 * serves. It hands every call on to android.util.Log.
 */
package com.binmobile.util;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
