/*
 * Static shortcut that forwards error messages to the Android error log.
 */
package com.welritia.allinonelogin;

import android.util.Log;

public class logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
