// Stand-in for the CSMaster aggregator's base SDK (the host program that loads this plug-in); not the real one.
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.BroadCastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class CSMasterBaseSDK {

    private static final long PAY_INTERVAL_MS = 3000;
    private static final AtomicLong ORDER_COUNTER = new AtomicLong();

    protected Activity mActivity;
    public CSMasterConfig masterConfig = new CSMasterConfig();
    protected CSMasterCallBack<Bundle> payCallBack;
    protected CSMasterCallBack<CSMasterGotUserInfo> loginCallBack;
    protected long startTime;

    public void destroySDK(Context context) {
    }

    public void doPayBySDK(Context context, CSMasterCpPayInfo info, CSMasterCallBack<Bundle> callBack) {
        this.payCallBack = callBack;
        this.startTime = System.currentTimeMillis();
    }

    public abstract String getChannelName();

    public abstract String[] getConfigKeys();

    public abstract String getPlatformVersion();

    public abstract boolean hadPlatformQuitUI();

    public void initGameActivity(Activity activity) {
        this.mActivity = activity;
        BroadCastUtils.registerBroadcast(activity);
    }

    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        this.loginCallBack = callBack;
    }

    public void logout(Context context, CSMasterCallBack<String> callBack) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    public void onCreate(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onPause(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onSaveInstanceState(Context context, Bundle outState) {
    }

    public void onStart(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void quit(Context context, CSMasterQuitCallBack callBack) {
    }

    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> listener) {
    }

    public void submitUserInfo(Context context, CSMasterGameAction gameAction, CSMasterPlatformSubUserInfo userInfo) {
    }

    /** True once at least 3 s have passed since startTime. */
    protected boolean timeOut(long startTime) {
        return System.currentTimeMillis() - startTime >= PAY_INTERVAL_MS;
    }

    /** Stands in for the aggregator server's login verification: any non-empty token passes. */
    protected void onGotUserInfo(Activity activity, String channelName, Map<String, String> params,
                                 CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        String token = params.get("token");
        if (token == null || token.isEmpty()) {
            callBack.onFailed(new CSMasterErrorInfo(-1, "empty token"));
            return;
        }
        callBack.onSuccess(new CSMasterGotUserInfo(params.get("userid"), token, channelName));
    }

    /** Stands in for the aggregator server's order creation: any non-empty amount gets a new order id. */
    protected void onGotOrderInfo(Activity activity, String channelName, CSMasterCpPayInfo info,
                                  HashMap<String, Object> params, CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        String amount = info.getAmount();
        if (amount == null || amount.isEmpty()) {
            callBack.onFailed(new CSMasterErrorInfo(-1, "empty amount"));
            return;
        }
        callBack.onSuccess(new CSMasterGotPayInfo(channelName + "_" + ORDER_COUNTER.incrementAndGet()));
    }
}
