/*
 * Central object of the plugin framework. init stores the activity and callback, reads the
 * manifest meta-data and creates the user plugin by reflection, reporting 1 or 0 through
 * onInitResult. login, logout and exit are delegated to the plugin. Results come back through
 * onLoginResult, which verifies the extension on a worker thread. Then, on the main thread, it
 * stores the user and notifies the game and the optional token listener. init must come before
 * every other call, since the plugin and callback come from it.
 */
package com.eltator.game.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.game.sdk.verify.TWVerify;
import com.eltator.game.sdk.verify.TwUser;

/**
 * 插件框架：读取 meta-data，反射创建用户插件，把登录结果校验后交给游戏
 */
public class TWSDK {
    /**
     * Loaded by name in init. The class must exist at run time and have a public constructor
     * taking an Activity, or init reports 0.
     */
    private static final String USER_PLUGIN = "com.a.b.c.a.EltatorSdkAdapter";
    private static final String SDK_VERSION_CODE = "322";
    private static TWSDK instance;

    private Activity context;
    private Bundle sdkParams;
    private TwSDKCallBack callBack;
    private TWUserAdapter userPlugin;
    private GetToketResultCallBack getToketResultCallBack;
    private TwUser user;
    /**
     * Bound to the main looper so results produced on the worker thread reach the game on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface GetToketResultCallBack {
        void getTokenResult(boolean isSuc);
    }

    public static TWSDK getInstance() {
        if (instance == null) {
            instance = new TWSDK();
        }
        return instance;
    }

    public void init(Activity activity, TwSDKCallBack callBack) {
        this.context = activity;
        this.callBack = callBack;
        this.sdkParams = TWHttpUtils.getMetaData(activity);
        try {
            Log.d("eltator", "reflect " + USER_PLUGIN);
            // Any failure here, such as a missing class, a wrong constructor or a failed cast, is
            // caught below and reported as code 0 instead of thrown.
            userPlugin = (TWUserAdapter) Class.forName(USER_PLUGIN).getConstructor(Activity.class).newInstance(activity);
            callBack.onInitResult(1);
        } catch (Exception e) {
            Log.e("eltator", "user plugin init fail", e);
            callBack.onInitResult(0);
        }
    }

    public Activity getContext() {
        return context;
    }

    public Bundle getSDKParams() {
        return sdkParams;
    }

    public String getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    public TwSDKCallBack getCallBack() {
        return callBack;
    }

    /**
     * 最近一次校验通过的用户（注销后为 null），下单与角色数据用它的 token 表明身份
     */
    public TwUser getUser() {
        return user;
    }

    public void setGetToketResultCallBack(GetToketResultCallBack getToketResultCallBack) {
        this.getToketResultCallBack = getToketResultCallBack;
    }

    public void login() {
        userPlugin.login();
    }

    public void logout() {
        // Cleared before the plugin logs out, so token lookups made during logout already find no
        // user.
        user = null;
        userPlugin.logout();
    }

    public void exit() {
        userPlugin.exit();
    }

    /**
     * 在子线程向服务器校验 extension，再回到主线程把用户交给游戏
     */
    public void onLoginResult(final String extension, final String channelId) {
        // A new thread per call keeps the network verification off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TwUser user = TWVerify.auth(context, extension, channelId);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A userID above 0 marks success; otherwise the stored user is cleared.
                        // The game's callback receives the returned object either way.
                        TWSDK.this.user = user.getUserID() > 0 ? user : null;
                        callBack.onLoginResult(user);
                        // The token listener is optional and is told only whether verification
                        // succeeded.
                        if (getToketResultCallBack != null) {
                            getToketResultCallBack.getTokenResult(user.getUserID() > 0);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * QQ and WeChat logins take the same verification path as account login.
     */
    public void onWXQQLoginResult(String extension, String channelId) {
        onLoginResult(extension, channelId);
    }
}
