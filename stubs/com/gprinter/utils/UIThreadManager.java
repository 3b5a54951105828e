// Stand-in for the printer SDK's UIThreadManager: runs the ports' callbacks on the main thread.
package com.gprinter.utils;

import android.os.Handler;
import android.os.Looper;

public class UIThreadManager {

    /**
     * 把 runnable 投递到主线程执行
     */
    public static void onUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
