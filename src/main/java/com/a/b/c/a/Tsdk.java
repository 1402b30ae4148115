/*
 * Bridges the plugin framework to the login code. initSDK copies the manifest settings into the
 * TwBaseInfo globals and installs TencentLoginControl as the Tencent callback. loginSDK, logoutSDK
 * and exit then read those globals. initSDK must therefore run after TWSDK.init has stored the
 * activity, and before any login.
 */
package com.a.b.c.a;

import android.app.Activity;
import android.os.Bundle;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.SPUtils;

/**
 * 自有 SDK：读取设置，登录、注销、退出
 */
public class Tsdk {
    private static Tsdk instance;

    public static Tsdk getInstance() {
        if (instance == null) {
            instance = new Tsdk();
        }
        return instance;
    }

    public void initSDK(Bundle params) {
        TwBaseInfo.gContext = TWSDK.getInstance().getContext();
        // The app id must be numeric text, or parseInt throws NumberFormatException. That includes
        // a missing key, which String.valueOf turns into the text "null".
        TwBaseInfo.gAppId = Integer.parseInt(String.valueOf(params.get("ELTATOR_APPID")));
        // Missing keys here become the literal text "null" through String.valueOf, not a null
        // reference.
        TwBaseInfo.gAppKey = String.valueOf(params.get("ELTATOR_APPKEY"));
        TwBaseInfo.gChannelId = String.valueOf(params.get("ELTATOR_CHANNELID"));
        TwBaseInfo.gQQAppId = String.valueOf(params.get("ELTATOR_QQAPPID"));
        TwBaseInfo.gWXAppId = String.valueOf(params.get("ELTATOR_WXAPPID"));
        TencentControl.getInstance().tencentCallBack = TencentLoginControl.getInstance();
        // The stored context is cast to Activity, which holds because TWSDK.init stores an
        // Activity.
        TencentControl.getInstance().tencentCallBack.initQqAndQxLogin((Activity) TwBaseInfo.gContext);
    }

    public void loginSDK() {
        TwLoginControl.getInstance().login((Activity) TwBaseInfo.gContext, true, "", TwBaseInfo.gChannelId);
    }

    public void logoutSDK() {
        TwFloatView.getInstance().onDestroyFloatView();
        TwBaseInfo.gSessionObj = null;
        // 注销后下次登录打开登录框，登录成功后恢复自动登录
        SPUtils.put(TwBaseInfo.gContext, "isautologin", false);
        // The game's onLogoutResult receives code 1 only after the float view is removed and the
        // session cleared.
        TWSDK.getInstance().getCallBack().onLogoutResult(1);
    }

    public void exit() {
        // Exit reports true to the game at once, with no confirmation step here.
        TWSDK.getInstance().getCallBack().onExitResult(true);
    }
}
