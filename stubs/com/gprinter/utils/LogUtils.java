// Stand-in for the printer SDK's LogUtils: error logging as the ports call it.
package com.gprinter.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "Printer";

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
