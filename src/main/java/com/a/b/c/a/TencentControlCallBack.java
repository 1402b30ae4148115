/*
 * Declares the QQ and WeChat login hooks that TencentControl keeps in tencentCallBack and that
 * Tsdk and TwAPI call.
 */
package com.a.b.c.a;

import android.app.Activity;
import android.content.Intent;

/**
 * QQ、微信登录控制
 */
public interface TencentControlCallBack {
    void onQQActivityResult(int requestCode, int resultCode, Intent intent);

    void initQqAndQxLogin(Activity context);

    void doWXLogin(Activity context);

    void toGetWXOpenid(String results);
}
