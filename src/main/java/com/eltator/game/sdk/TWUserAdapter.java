/*
 * Base class the reflected user plugin extends. TWSDK creates it with an Activity and forwards
 * login, logout and exit to it.
 */
package com.eltator.game.sdk;

/**
 * 用户插件：登录、注销、退出
 */
public abstract class TWUserAdapter {
    public abstract void login();

    public abstract void logout();

    public abstract boolean isSupportMethod(String method);

    public abstract void exit();

    public abstract void startGameCenter(String controlType);
}
