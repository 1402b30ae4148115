/*
 * Singleton payment entry point. create stores the Context, and pay needs it: without it, pay
 * fails with code 10002. pay dispatches on a channel name, and only "wx h5 proxy pay" starts an
 * order. That channel checks that the WeChat app is installed, then builds a
 * WXWapTokenOrderService and keeps it so interruptPay can stop it. Logging is switched to
 * BuildConfig.DEBUG when the class loads, and switchDebug can change it later.
 */
package com.eltator.twsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.eltator.logger.AndroidLogAdapter;
import com.eltator.logger.Logger;
import com.eltator.twsdk.order.CallBack;
import com.eltator.twsdk.order.IOrderService;
import com.eltator.twsdk.order.OrderException;
import com.eltator.twsdk.order.wxwap.WXWapTokenOrderService;

import java.util.List;

import org.json.JSONObject;

/**
 * sdk 入口类
 */
public class ZFTSdk {
    /**
     * Holds only the most recent proxy-pay service, replaced on each such pay call, so
     * interruptPay reaches only that one.
     */
    private IOrderService iOrderService;

    private Context context;

    public <T> void pay(@NonNull String channel, @NonNull T data, @NonNull final CallBack callBack) {
        // Code 10002 is used both here and for an unknown channel, so callers can't tell the two
        // apart by code alone.
        if (context == null) {
            callBack.onFailed(new OrderException("context can not be null !", 10002));
            return;
        }
        // Switching on a String throws NullPointerException if channel is null, before any
        // callback is made.
        switch (channel) {
            // These three recognised names return without starting an order and without calling
            // callBack.
            case "wx pay":
                break;
            case "ali_pay":
                break;
            case "wx h5 pay":
                break;
            case "wx h5 proxy pay":
                if (isWXInstalled(context)) {
                    iOrderService = new WXWapTokenOrderService(callBack, context);
                    // The service is built before the type check, so a non-JSONObject payload
                    // still replaces iOrderService and then fails with code 10000.
                    if (data instanceof JSONObject) {
                        iOrderService.createOrder(data);
                    } else {
                        callBack.onFailed(new OrderException("class type not match", 10000));
                    }
                } else {
                    callBack.onFailed(new OrderException("wx app is not installed", 10003));
                }
                break;
            default:
                callBack.onFailed(new OrderException("nonexistent channel", 10002));
        }
    }

    private boolean isWXInstalled(Context context) {
        // Flags 0 request basic package info only. Every installed package is scanned for an exact
        // name match, and a null list counts as not installed.
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                if (pInfo.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public void interruptPay() {
        // Does nothing until a proxy pay has created a service.
        if (iOrderService != null) {
            iOrderService.interrupt();
        }
    }

    /**
     * 是否打印日志，推荐程序入口配置
     *
     * @param sw 日志开关
     */
    public static void switchDebug(final boolean sw) {
        // The old adapters are cleared first, so each call replaces the logging setup instead of
        // stacking adapters. The new adapter returns the captured flag for every priority and tag.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return sw;
            }
        });
    }

    private static class SingletonTool {
        /**
         * The holder class creates the instance on the first getInstance call; the JVM's class
         * initialisation makes that lazy creation thread-safe.
         */
        private static final ZFTSdk instance = new ZFTSdk();
    }

    static {
        // Runs when ZFTSdk is first initialised, so logging follows BuildConfig.DEBUG, which is
        // false in this build, until switchDebug is called again.
        switchDebug(BuildConfig.DEBUG);
    }

    private ZFTSdk() {
    }

    public static ZFTSdk getInstance() {
        return SingletonTool.instance;
    }

    /**
     * Must be called before pay; calling it again overwrites the stored Context.
     */
    public static void create(@NonNull Context context) {
        getInstance().context = context;
    }
}
