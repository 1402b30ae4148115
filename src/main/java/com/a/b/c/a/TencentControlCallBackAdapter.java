/*
 * Each hook only logs its own name under the tag eltator and ignores its arguments. Installing it
 * therefore turns QQ and WeChat login steps into no-ops that still leave a trace in logcat.
 */
package com.a.b.c.a;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * 只打日志的默认实现
 */
public class TencentControlCallBackAdapter implements TencentControlCallBack {
    @Override
    public void onQQActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i("eltator", "onQQActivityResult");
    }

    @Override
    public void initQqAndQxLogin(Activity context) {
        Log.i("eltator", "initQqAndQxLogin");
    }

    @Override
    public void doWXLogin(Activity context) {
        Log.i("eltator", "doWXLogin");
    }

    @Override
    public void toGetWXOpenid(String results) {
        Log.i("eltator", "toGetWXOpenid");
    }
}
