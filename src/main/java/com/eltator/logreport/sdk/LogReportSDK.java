/*
 * Channel-side reporting adapter in which every lifecycle, order, payment, login and registration
 * hook is empty, so none of these events is reported. The one hook with a result,
 * getVirtualOrders, always answers false.
 */
package com.eltator.logreport.sdk;

import android.content.Context;
import android.os.Bundle;

import com.eltator.game.sdk.TWPayParams;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.model.SyToutiaoGetOrderBean;
import com.eltator.logreport.LogReportAdapter;

/**
 * 日志上报类，供外部渠道方使用
 * 提供渠道方在对应方法中对应数据的埋点
 */
public class LogReportSDK extends LogReportAdapter {
    @Override
    public void initLogReport(Context context, Bundle data) {
        //在此方法中可以进行SDK基本埋点信息的初始化等具体工作
    }

    @Override
    public void onResumeReport() {
        //在这里可以进行游戏Activity中OnResume（）方法中的埋点
    }

    @Override
    public void onPauseReport() {
        //在这里可以进行游戏Activity中OnPause（）方法中的埋点
    }

    /**
     * 创建订单回调
     */
    @Override
    public void onOrderReport(TWPayParams payParams, SyToutiaoGetOrderBean data, boolean isSuccess) {

    }

    /**
     * Empty: each payment outcome arrives here with its order parameters, a description and a
     * success flag, and is dropped.
     */
    @Override
    public void onPayReport(TWPayParams payParams, String eventDesc, boolean isSuccess) {

    }

    /**
     * 是否上报虚拟订单
     */
    @Override
    public boolean getVirtualOrders() {
        // This is a fixed answer; it ignores any order state.
        return false;
    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {
        //在登录成功的回调方法中，可以进行登录的埋点上报操作
    }

    @Override
    public void onRegisterReport(FastRegResult fastRegResult) {
        //在注册成功的回调方法中，可以进行注册的埋点上报操作
    }

    @Override
    public void onRegisterErrorReport(int errorCode, String errorMsg) {
        //在注册失败的回调方法中，可以进行注册的失败埋点上报操作
    }
}
