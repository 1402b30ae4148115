// Stand-in for the CSMaster aggregator's log helper; not the real one.
package com.cs.master.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "CSMaster";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
