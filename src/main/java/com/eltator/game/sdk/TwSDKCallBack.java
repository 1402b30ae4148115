/*
 * Receives every result the SDK reports to the game. TWSDK keeps the instance passed to init, and
 * login and pay results reach it on the main thread.
 */
package com.eltator.game.sdk;

import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.net.model.ExtensionBean;

/**
 * SDK 结果回调，由游戏在 initSDK 时传入
 */
public interface TwSDKCallBack {
    /**
     * 1 after the user plugin was created, 0 if creating it failed.
     */
    void onInitResult(int code);

    void onLoginResult(TwUser user);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExitResult(boolean isExit);

    void onExtension(ExtensionBean extension);
}
