/*
 * Reporting hooks that all do nothing, so the login, register, order and pay code can call them
 * unconditionally. A subclass overrides the hooks it needs.
 */
package com.eltator.logreport;

import android.content.Context;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.model.SyToutiaoGetOrderBean;

/**
 * 日志上报的埋点，默认什么都不做
 */
public class LogReportAdapter {
    public void initLogReport(Context context, Bundle data) {
    }

    public void onResumeReport() {
    }

    public void onPauseReport() {
    }

    public void onOrderReport(TWPayParams payParams, SyToutiaoGetOrderBean data, boolean isSuccess) {
    }

    public void onPayReport(TWPayParams payParams, String eventDesc, boolean isSuccess) {
    }

    public boolean getVirtualOrders() {
        // Returns false unless a subclass overrides it.
        return false;
    }

    public void onLoginReport(LoginReturn loginReturn) {
    }

    public void onLoginErrorReport(String msg, String url, String params) {
    }

    public void onRegisterReport(FastRegResult fastRegResult) {
    }

    public void onRegisterErrorReport(int errorCode, String errorMsg) {
    }
}
