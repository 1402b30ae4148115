/*
 * Gives the device a random UUID, created on the first call and stored under uuid through SPUtils
 * so later calls return the same value.
 */
package com.eltator.gamesdk.statistics.util;

import android.content.Context;

import com.eltator.gamesdk.utils.SPUtils;

import java.util.UUID;

public class Util {
    /**
     * 设备号：第一次生成后保存，之后不变
     */
    public static String getDeviceParams(Context context) {
        String uuid = SPUtils.get(context, "uuid", "");
        // An empty value means nothing has been stored yet.
        if (uuid.length() == 0) {
            uuid = UUID.randomUUID().toString();
            SPUtils.put(context, "uuid", uuid);
        }
        return uuid;
    }
}
