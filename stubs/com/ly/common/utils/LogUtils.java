// Small replacement of the in-house Ly common library's log helper (the library is not served).
package com.ly.common.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LySdk";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, Object msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}
