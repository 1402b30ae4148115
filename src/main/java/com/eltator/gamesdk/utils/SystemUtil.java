/*
 * Reads the device brand, model and OS release from Build, and the active network type from
 * ConnectivityManager.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class SystemUtil {
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 当前网络类型（ConnectivityManager.TYPE_*），无网络为 -1
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing service and no active network both give -1; otherwise the result is the active
        // network's ConnectivityManager type constant.
        return info == null ? -1 : info.getType();
    }
}
