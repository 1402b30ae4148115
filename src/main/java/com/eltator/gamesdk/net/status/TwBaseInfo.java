/*
 * Static fields shared across the SDK; each keeps whatever was last assigned to it. gContext must
 * be set before TwUtils.addRInfo is used.
 */
package com.eltator.gamesdk.net.status;

import android.content.Context;

import com.eltator.gamesdk.net.model.LoginReturn;

/**
 * SDK 全局状态：设置由 Tsdk.initSDK 从 meta-data 读入，会话为当前登录
 */
public class TwBaseInfo {
    public static Context gContext;
    public static int gAppId;
    public static String gAppKey = "";
    public static String gChannelId = "";
    public static String gQQAppId = "";
    public static String gWXAppId = "";
    /**
     * QQ、微信登录校验时使用的渠道号（自有渠道）
     */
    public static String gTencentMtype = "1";
    /**
     * 1 为 QQ 登录，2 为微信登录
     */
    public static int gTencentLoginType;
    /**
     * Null until a login assigns it; the user center dialog shows its name when it is present.
     */
    public static LoginReturn gSessionObj;
}
