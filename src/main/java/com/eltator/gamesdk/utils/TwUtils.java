/*
 * Resolves resources by name in the package of TwBaseInfo.gContext, so gContext must be set before
 * any SDK view or dialog is built. Also gives the screen size in pixels.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;

import com.eltator.gamesdk.net.status.TwBaseInfo;

public class TwUtils {
    /**
     * 按名字在应用包中查资源 id，找不到为 0
     */
    public static int addRInfo(String type, String name) {
        return TwBaseInfo.gContext.getResources().getIdentifier(name, type, TwBaseInfo.gContext.getPackageName());
    }

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
