package com.eltator.gamesdk.utils;

public class IsFastClickUtils {
    private static long lastClickTime;
    public static boolean isFastClick(long MIN_CLICK_DELAY_TIME) {
        boolean flag;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = false;
        } else {
            flag= true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
}
