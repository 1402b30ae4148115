/*
 * Holds a lazily created single instance whose public tencentCallBack implements the QQ and WeChat
 * login callbacks with bodies that only log the callback name.
 */
package com.a.b.c.a;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.utils.Log;

public class TencentControl {


    private static TencentControl instance;
    /**
     * Public and not final, so other code may assign a different callback implementation in place
     * of this logging one.
     */
    public TencentControlCallBack tencentCallBack = new TencentControlCallBackAdapter() {
        /**
         * QQ授权登录回调
         */
        public void onQQActivityResult(int requestCode, int resultCode, Intent intent) {
            Log.i("eltator", "onQQActivityResult");
        }

        /**
         * QQ和微信匹配登录
         */
        public void initQqAndQxLogin(Activity context) {
            Log.i("eltator", "initQqAndQxLogin");
        }

        /**
         * 微信登录
         */
        public void doWXLogin(Activity context) {
            Log.i("eltator", "doWXLogin");
        }

        /**
         * 获取微信openid
         */
        public void toGetWXOpenid(final String results) {
            Log.i("eltator", "toGetWXOpenid");

        }
    };


    public static TencentControl getInstance() {
        if (instance == null) {
            instance = new TencentControl();
        }
        return instance;
    }


}
