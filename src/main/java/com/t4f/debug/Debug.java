package com.t4f.debug;

import android.util.Log;

/**
 * Log lines of the com.t4f helpers, by level.
 */
public class Debug {

    public static void D(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void W(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void E(String tag, String msg) {
        Log.e(tag, msg);
    }
}
