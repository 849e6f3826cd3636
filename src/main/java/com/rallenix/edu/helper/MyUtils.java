/*
 * A static helper that writes every message at debug level under the tag MyUtils.
 */
package com.rallenix.edu.helper;

import android.util.Log;

public class MyUtils {

    /** Writes the line to Android's log. */
    public static void logThis(String message) {
        Log.d("MyUtils", message);
    }
}
