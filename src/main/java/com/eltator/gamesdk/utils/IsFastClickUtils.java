/*
 * Reports whether a click came sooner than the given delay after the previous call, using one time
 * stamp shared by every caller.
 */
package com.eltator.gamesdk.utils;

public class IsFastClickUtils {
    private static long lastClickTime;
    public static boolean isFastClick(long minClickDelayTime) {
        boolean flag;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= minClickDelayTime) {
            flag = false;
        } else {
            flag= true;
        }
        // The time is stored on every call, so each quick click restarts the window: with a delay
        // of 500, calls at 1000 and 1300 give 300 < 500, so the second returns true.
        lastClickTime = curClickTime;
        return flag;
    }
}
