/*
 * Reads the channel settings the host app declares as manifest meta-data through TWHttpUtils, and
 * checks whether the device's SIM is ready. Every method is static and stateless.
 */
package com.eltator.gamesdk.base;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.eltator.game.sdk.utils.TWHttpUtils;

/**
 * 渠道设置（meta-data）与设备状态
 */
public class CommonFunctionUtils {

    public static String getAgentId(Context context) {
        return TWHttpUtils.getStringFromMetaData(context, "ELTATOR_AGENTID");
    }

    public static String getSiteId(Context context) {
        return TWHttpUtils.getStringFromMetaData(context, "ELTATOR_SITEID");
    }

    /**
     * 支持的方法，逗号分隔，例如 "login,logout,exit"
     */
    public static String getControlType(Context context) {
        // The raw comma-separated string comes back as stored; splitting it and matching names is
        // left to callers.
        return TWHttpUtils.getStringFromMetaData(context, "ELTATOR_CONTROLTYPE");
    }

    /**
     * SIM 卡可用
     */
    public static boolean readSIMCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service counts as no SIM, so the result is false rather than an
        // exception.
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }
}
